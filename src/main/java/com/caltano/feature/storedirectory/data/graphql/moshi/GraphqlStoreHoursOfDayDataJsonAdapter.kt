/*
 * Reads and writes a JSON object holding two LocalTime values, close and open, as
 * GraphqlStoreHoursOfDayData. fromJson takes the keys in any order, skips unknown ones, and
 * requires both to be present and non-null. toJson writes close, then open. One LocalTime adapter,
 * fetched from the Moshi instance at construction, serves both fields.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.time.LocalTime

public class GraphqlStoreHoursOfDayDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlStoreHoursOfDayData>() {
  /**
   * The position of each name is what selectName returns, 0 for close and 1 for open, and it must
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("close", "open")

  private val timeAdapter: JsonAdapter<LocalTime> = moshi.adapter(LocalTime::class.java,
      emptySet(), "close")

  override fun fromJson(reader: JsonReader): GraphqlStoreHoursOfDayData {
    var close_: LocalTime? = null
    var open_: LocalTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An explicit null throws at once through
      // unexpectedNull, while an absent key is caught after the loop by missingProperty.
      when (reader.selectName(options)) {
        0 -> close_ = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("close", "close",
            reader)
        1 -> open_ = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("open_", "open",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlStoreHoursOfDayData(
        close = close_ ?: throw Util.missingProperty("close", "close", reader),
        open = open_ ?: throw Util.missingProperty("open_", "open", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlStoreHoursOfDayData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("close")
    timeAdapter.toJson(writer, value_.close)
    writer.name("open")
    timeAdapter.toJson(writer, value_.open)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreHoursOfDayData)"
}
