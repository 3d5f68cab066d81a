/*
 * Turns a JSON object into GraphqlSwiftlyServiceData and back. fromJson reads the four keys in any
 * order and leaves accessibilityString and imageIdentifier null when they are missing or null. It
 * throws when displayString or id is null or absent, and skips any other key. toJson writes all
 * four fields in declaration order and never writes label or imageUrl, which the data class
 * derives.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class GraphqlSwiftlyServiceDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlSwiftlyServiceData>() {
  /**
   * The position of each name here is the number selectName returns, so reordering the names means
   * renumbering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessibilityString",
      "displayString", "id", "imageIdentifier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessibilityString")

  /**
   * Shared by displayString and id, just as nullableStringAdapter serves both optional fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayString")

  override fun fromJson(reader: JsonReader): GraphqlSwiftlyServiceData {
    var accessibilityString: String? = null
    var displayString: String? = null
    var id: String? = null
    var imageIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessibilityString = nullableStringAdapter.fromJson(reader)
        1 -> displayString = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayString", "displayString", reader)
        // For {"id": "7", "displayString": "Bakery"}, both required locals get set and the two
        // nullable ones stay null, giving an item whose label is Bakery.
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> imageIdentifier = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlSwiftlyServiceData(
        accessibilityString = accessibilityString,
        displayString = displayString ?: throw Util.missingProperty("displayString", "displayString",
            reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imageIdentifier = imageIdentifier
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlSwiftlyServiceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessibilityString")
    nullableStringAdapter.toJson(writer, value_.accessibilityString)
    writer.name("displayString")
    stringAdapter.toJson(writer, value_.displayString)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("imageIdentifier")
    nullableStringAdapter.toJson(writer, value_.imageIdentifier)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlSwiftlyServiceData)"
}
