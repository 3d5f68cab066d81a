/*
 * Maps a JSON object with description and value onto GraphqlStoreStringDescribableData and back.
 * description may be null or absent, and it then stays null. value must appear with a non-null
 * string, and unknown keys are skipped together with their values. toJson writes both names,
 * description first.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class GraphqlStoreStringDescribableDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlStoreStringDescribableData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "value")

  /**
   * Both adapters come from the same String lookup. Typing this one as String? lets fromJson keep
   * a null description without a check.
   */
  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): GraphqlStoreStringDescribableData {
    var description: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = descriptionAdapter.fromJson(reader)
        // Given {"description": null, "value": "x"}, description stays null and value becomes x.
        // With {"value": null}, this line throws instead.
        1 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlStoreStringDescribableData(
        description = description,
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlStoreStringDescribableData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreStringDescribableData)"
}
