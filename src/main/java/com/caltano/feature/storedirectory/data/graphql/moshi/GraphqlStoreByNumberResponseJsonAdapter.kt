/*
 * Reads and writes the one-key JSON wrapper {"storeByNumber": {...}} for
 * GraphqlStoreByNumberResponse with Moshi. fromJson walks the object once and hands the nested
 * value to Moshi's adapter for GraphqlStoreEntryData. It skips unknown keys and ends with a
 * JsonDataException if storeByNumber is null or absent. toJson writes the same single key back.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlStoreByNumberResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreByNumberResponse>() {
  /**
   * selectName returns the position in this list, so storeByNumber is index 0, and the when branch
   * in fromJson depends on that order.
   */
  private val options = JsonReader.Options.of("storeByNumber")

  private val storeEntryDataAdapter: JsonAdapter<GraphqlStoreEntryData?> =
      moshi.adapter(GraphqlStoreEntryData::class.java, emptySet(), "storeByNumber")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlStoreByNumberResponse {
    var storeByNumber: GraphqlStoreEntryData? = null
    reader.beginObject()
    // If the key appears twice, the later value replaces the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> storeByNumber = storeEntryDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeByNumber",
            "storeByNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlStoreByNumberResponse(
        storeByNumber = storeByNumber
        ?: throw Util.missingProperty("storeByNumber", "storeByNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlStoreByNumberResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("storeByNumber")
    storeEntryDataAdapter.toJson(writer, value.storeByNumber)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GraphqlStoreByNumberResponse").append(')')
    }
}
