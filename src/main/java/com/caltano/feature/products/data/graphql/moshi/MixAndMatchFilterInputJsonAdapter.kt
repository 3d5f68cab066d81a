/*
 * Reads and writes MixAndMatchFilterInput as a JSON object with one string field, mixAndMatchId.
 * fromJson walks the object's keys, keeps the mixAndMatchId value, skips every other key, and
 * fails if the field is absent or null. toJson writes the same field back through the same string
 * adapter.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MixAndMatchFilterInputJsonAdapter(moshi: Moshi) :
  JsonAdapter<MixAndMatchFilterInput>() {

  /**
   * selectName returns 0 for mixAndMatchId because it is the only option, and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mixAndMatchId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(),
      "mixAndMatchId")

  override fun fromJson(reader: JsonReader): MixAndMatchFilterInput? {
    var mixAndMatchId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mixAndMatchId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mixAndMatchId", "mixAndMatchId", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves mixAndMatchId null and throws here; if the key repeats, the last value
    // read wins.
    return MixAndMatchFilterInput(
        mixAndMatchId = mixAndMatchId ?: throw Util.missingProperty("mixAndMatchId",
            "mixAndMatchId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MixAndMatchFilterInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mixAndMatchId")
    stringAdapter.toJson(writer, value.mixAndMatchId)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MixAndMatchFilterInput").append(')') }
}
