/*
 * Converts GraphqlStoreContactData to and from a JSON object with four required string keys.
 * fromJson accepts the keys in any order and keeps each one in a nullable local. It builds the
 * data class only after endObject, so a missing key or an explicit JSON null throws a
 * JsonDataException instead of yielding a partial object. toJson writes the four keys in a fixed
 * order through the one shared String adapter.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlStoreContactDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreContactData>() {
  /**
   * selectName returns the position of a key in this list, so branches 0 to 3 in fromJson must
   * stay aligned with it; renaming or reordering a key means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "imageId", "intention", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "displayName")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlStoreContactData {
    var displayName: String? = null
    var imageId: String? = null
    var intention: String? = null
    var value: String? = null
    reader.beginObject()
    // Keys may arrive in any order; a key repeated in the input keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName",
            reader)
        1 -> imageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId", "imageId", reader)
        2 -> intention = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intention", "intention", reader)
        3 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"displayName":"Main","imageId":"x","intention":"call"} reaches this point with
    // value still null, so missingProperty is thrown for value.
    return GraphqlStoreContactData(
        displayName = displayName
            ?: throw Util.missingProperty("displayName", "displayName", reader),
        imageId = imageId
            ?: throw Util.missingProperty("imageId", "imageId", reader),
        intention = intention
            ?: throw Util.missingProperty("intention", "intention", reader),
        value = value
            ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlStoreContactData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("imageId")
    stringAdapter.toJson(writer, value.imageId)
    writer.name("intention")
    stringAdapter.toJson(writer, value.intention)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 45 is the length of the returned text, so the builder never has to grow.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlStoreContactData").append(')')
    }
}
