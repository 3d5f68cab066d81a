/*
 * Maps GraphqlStoreDetailImageData to and from JSON, reading imageId as a number and the other
 * three keys as strings. fromJson scans the keys in any order, skips unknown ones, keeps each
 * value in a nullable local and builds the object after endObject. Any key that is absent or JSON
 * null ends the read with a JsonDataException. toJson writes imageId, purpose, storeId and url in
 * that order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlStoreDetailImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreDetailImageData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageId", "purpose", "storeId", "url")

  /**
   * Moshi's Int adapter rejects a fractional number such as 1.5, so imageId must be a whole number
   * that fits in an Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "imageId")

  /**
   * This one String adapter serves purpose, storeId and url alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "purpose")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlStoreDetailImageData {
    var imageId: Int? = null
    var purpose: String? = null
    var storeId: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Duplicate keys are accepted, and the last occurrence wins.
        0 -> imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId", "imageId", reader)
        1 -> purpose = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purpose", "purpose", reader)
        2 -> storeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId", "storeId", reader)
        3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlStoreDetailImageData(
        imageId = imageId
            ?: throw Util.missingProperty("imageId", "imageId", reader),
        purpose = purpose
            ?: throw Util.missingProperty("purpose", "purpose", reader),
        storeId = storeId
            ?: throw Util.missingProperty("storeId", "storeId", reader),
        url = url
            ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailImageData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageId")
    intAdapter.toJson(writer, value.imageId)
    writer.name("purpose")
    stringAdapter.toJson(writer, value.purpose)
    writer.name("storeId")
    stringAdapter.toJson(writer, value.storeId)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * 51 is only the starting capacity of the builder.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GraphqlStoreDetailImageData").append(')')
    }
}
