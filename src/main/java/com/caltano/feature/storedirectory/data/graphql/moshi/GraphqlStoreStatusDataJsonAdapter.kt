/*
 * Converts between GraphqlStoreStatusData and a JSON object with asOfDate and status. fromJson
 * walks the object's keys once, keeps each known value in a local, and skips any other key
 * together with its value. It then builds the object only if both keys were seen with non-null
 * values. toJson always writes asOfDate before status.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.time.OffsetDateTime

public class GraphqlStoreStatusDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlStoreStatusData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("asOfDate", "status")

  /**
   * Looked up once here, so the Moshi passed in must already be able to supply an OffsetDateTime
   * adapter.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "asOfDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun fromJson(reader: JsonReader): GraphqlStoreStatusData {
    var asOfDate: OffsetDateTime? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> asOfDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asOfDate",
            "asOfDate", reader)
        // For example, {"status": null} throws unexpectedNull here at once. An object with
        // asOfDate but no status key gets through the loop and fails later in missingProperty.
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlStoreStatusData(
        asOfDate = asOfDate ?: throw Util.missingProperty("asOfDate", "asOfDate", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlStoreStatusData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("asOfDate")
    offsetDateTimeAdapter.toJson(writer, value_.asOfDate)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreStatusData)"
}
