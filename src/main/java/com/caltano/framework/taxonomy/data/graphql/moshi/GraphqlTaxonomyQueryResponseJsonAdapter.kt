/*
 * Reads and writes GraphqlTaxonomyQueryResponse objects through Moshi, passing each of its three
 * fields to an adapter obtained once in the constructor. No field is required, so fromJson never
 * raises missing or null property errors of its own; absent keys and JSON nulls both leave the
 * field null.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

internal class GraphqlTaxonomyQueryResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlTaxonomyResponseAdapter: JsonAdapter<GraphqlTaxonomyResponse?> =
      moshi.adapter(GraphqlTaxonomyResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val nullableListOfGraphqlErrorNullableAnyAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
      emptySet(), "errors")

  override fun fromJson(reader: JsonReader): GraphqlTaxonomyQueryResponse {
    var data: GraphqlTaxonomyResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "data", 1 is "error" and 2 is "errors", matching the order in options; an
      // unmatched key returns -1 and is skipped with its value, and a repeated key overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> data = nullableGraphqlTaxonomyResponseAdapter.fromJson(reader)
        1 -> error = nullableStringAdapter.fromJson(reader)
        2 -> errors = nullableListOfGraphqlErrorNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input holding only {"errors":[...]}, data and error come back null; exceptions thrown
    // inside the nested data or errors adapters are not caught here.
    return GraphqlTaxonomyQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlTaxonomyQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written even for null fields; whether a null actually appears in the output depends
    // on the writer's serializeNulls setting.
    writer.name("data")
    nullableGraphqlTaxonomyResponseAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("errors")
    nullableListOfGraphqlErrorNullableAnyAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomyQueryResponse)"
}
