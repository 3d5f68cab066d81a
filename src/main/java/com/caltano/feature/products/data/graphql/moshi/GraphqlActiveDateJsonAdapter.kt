/*
 * Reads and writes GraphqlActiveDate as a JSON object with the keys date and time. fromJson
 * collects both fields in any order and skips unknown keys. It requires date but lets time be null
 * or absent. toJson writes both names in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlActiveDateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlActiveDate>() {
  /**
   * The indexes match the when branches in fromJson: 0 is date and 1 is time.
   */
  private val options = JsonReader.Options.of(
      "date",
      "time",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  /**
   * The lookup is the same String lookup as above. The difference in nullability comes only from
   * the branches in fromJson, where date rejects a JSON null and time keeps it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "time")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlActiveDate)"

  override fun fromJson(reader: JsonReader): GraphqlActiveDate {
    reader.beginObject()
    var date: String? = null
    var time: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for date fails here at once, before the rest of the object is read.
        0 -> date = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date",
            reader)
        1 -> time = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A date key that was never seen fails here, while a missing time simply stays null.
    return GraphqlActiveDate(
        date = date ?: throw missingProperty("date", "date", reader),
        time = time
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlActiveDate?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value.time)
    writer.endObject()
  }
}
