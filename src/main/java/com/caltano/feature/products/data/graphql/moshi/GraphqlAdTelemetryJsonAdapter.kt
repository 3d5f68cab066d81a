/*
 * Converts GraphqlAdTelemetry to and from a JSON object with the keys aid, aiid and dimensions.
 * The two strings share one String adapter. The dimensions array goes through a List adapter,
 * which reads each element with the GraphqlAdTelemetryDimension adapter. Every field is required,
 * and a null or absent value throws once the object has been read.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlAdTelemetryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlAdTelemetry>() {
  private val options = JsonReader.Options.of(
      "aid",
      "aiid",
      "dimensions",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * Types.newParameterizedType builds the List<GraphqlAdTelemetryDimension> type at runtime,
   * because a class literal alone cannot carry the element type.
   */
  private val listOfGraphqlAdTelemetryDimensionAdapter:
      JsonAdapter<List<GraphqlAdTelemetryDimension>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlAdTelemetryDimension::class.java), emptySet(), "dimensions")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlAdTelemetry)"

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetry {
    reader.beginObject()
    var aid: String? = null
    var aiid: String? = null
    var dimensions: List<GraphqlAdTelemetryDimension>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> aid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aid", "aid", reader)
        1 -> aiid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aiid", "aiid", reader)
        // An empty array is accepted and gives an empty list. Only a JSON null, or an element that
        // fails its own adapter, throws.
        2 -> dimensions = listOfGraphqlAdTelemetryDimensionAdapter.fromJson(reader) ?:
            throw unexpectedNull("dimensions", "dimensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-field checks run in declaration order. With aid and dimensions both absent, for
    // example, the error names aid.
    return GraphqlAdTelemetry(
        aid = aid ?: throw missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw missingProperty("aiid", "aiid", reader),
        dimensions = dimensions ?: throw missingProperty("dimensions", "dimensions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlAdTelemetry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aid")
    stringAdapter.toJson(writer, value.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value.aiid)
    writer.name("dimensions")
    listOfGraphqlAdTelemetryDimensionAdapter.toJson(writer, value.dimensions)
    writer.endObject()
  }
}
