/*
 * Converts GraphqlActiveThrough to and from a JSON object with the keys end and start. Each value
 * is handed to the GraphqlActiveDate adapter obtained from the Moshi instance. Keys may come in
 * any order and unknown keys are skipped. Both values must be present and non-null, or parsing
 * throws.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlActiveThroughJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlActiveThrough>() {
  private val options = JsonReader.Options.of(
      "end",
      "start",
  )

  /**
   * One adapter serves both fields because they share a type. The "end" argument only names the
   * property that Moshi uses in its error messages.
   */
  private val graphqlActiveDateAdapter: JsonAdapter<GraphqlActiveDate> =
      moshi.adapter(GraphqlActiveDate::class.java, emptySet(), "end")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlActiveThrough)"

  override fun fromJson(reader: JsonReader): GraphqlActiveThrough {
    reader.beginObject()
    var end: GraphqlActiveDate? = null
    var start: GraphqlActiveDate? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested date object is parsed by the other adapter first, so a missing date inside
        // end raises that adapter's error before end is assigned.
        0 -> end = graphqlActiveDateAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end",
            reader)
        1 -> start = graphqlActiveDateAdapter.fromJson(reader) ?: throw unexpectedNull("start",
            "start", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlActiveThrough(
        end = end ?: throw missingProperty("end", "end", reader),
        start = start ?: throw missingProperty("start", "start", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlActiveThrough?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end")
    graphqlActiveDateAdapter.toJson(writer, value.end)
    writer.name("start")
    graphqlActiveDateAdapter.toJson(writer, value.start)
    writer.endObject()
  }
}
