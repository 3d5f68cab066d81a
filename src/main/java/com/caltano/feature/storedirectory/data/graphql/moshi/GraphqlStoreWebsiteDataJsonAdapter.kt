/*
 * Reads and writes GraphqlStoreWebsiteData as a JSON object with an optional description and a
 * required value. fromJson collects both in locals over one pass of the keys, then fails through
 * missingProperty if value never appeared. toJson writes description and then value.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class GraphqlStoreWebsiteDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlStoreWebsiteData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "value")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): GraphqlStoreWebsiteData {
    var description: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a matched name and returns its index in options. On -1 the name is
      // still pending, which is why skipName comes before skipValue.
      when (reader.selectName(options)) {
        0 -> description = descriptionAdapter.fromJson(reader)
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
    // A duplicate key leaves the last value read. For example, two value entries "a" then "b"
    // build an object whose value is b.
    return GraphqlStoreWebsiteData(
        description = description,
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlStoreWebsiteData?) {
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

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreWebsiteData)"
}
