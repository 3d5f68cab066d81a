/*
 * Maps a JSON object with a required "taxonomy" key to GraphqlTaxonomyResponse and back, passing
 * the nested value to a GraphqlTaxonomy adapter obtained from Moshi once at construction.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlTaxonomyResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taxonomy")

  private val graphqlTaxonomyAdapter: JsonAdapter<GraphqlTaxonomy> =
      moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

  override fun fromJson(reader: JsonReader): GraphqlTaxonomyResponse {
    var taxonomy: GraphqlTaxonomy? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Only "taxonomy" matches, at index 0; every other key gives -1 and is skipped with its
      // value, so {"taxonomy":{...},"x":1} still parses.
      when (reader.selectName(options)) {
        0 -> {
          taxonomy = graphqlTaxonomyAdapter.fromJson(reader)
          // An explicit JSON null fails here at once; an object without the key gets through the
          // loop and fails at construction with missingProperty instead.
          if (taxonomy == null) {
            throw Util.unexpectedNull("taxonomy", "taxonomy", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlTaxonomyResponse(
        taxonomy = taxonomy ?: throw Util.missingProperty("taxonomy", "taxonomy", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlTaxonomyResponse?) {
    // Null is refused rather than written; wrap the adapter with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taxonomy")
    graphqlTaxonomyAdapter.toJson(writer, value_.taxonomy)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomyResponse)"
}
