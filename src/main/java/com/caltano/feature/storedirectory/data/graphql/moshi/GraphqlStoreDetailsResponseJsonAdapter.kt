/*
 * Reads and writes GraphqlStoreDetailsResponse as a JSON object with a single store field, and
 * passes the entry itself to Moshi's adapter for GraphqlStoreEntryData. fromJson rejects a payload
 * in two ways: an explicit null store throws unexpectedNull at once, and an object with no store
 * name throws missingProperty after the object is closed. Any other names are skipped.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlStoreDetailsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreDetailsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("store")

    private val storeAdapter: JsonAdapter<GraphqlStoreEntryData> =
        moshi.adapter(GraphqlStoreEntryData::class.java, emptySet(), "store")

    override fun fromJson(reader: JsonReader): GraphqlStoreDetailsResponse {
        var store: GraphqlStoreEntryData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The elvis check is needed because the delegate adapter can return null for a
                // JSON null, which the non-null store type forbids.
                0 -> store = storeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store",
                        "store", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlStoreDetailsResponse(
            store = store ?: throw Util.missingProperty("store", "store", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsResponse?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("store")
        storeAdapter.toJson(writer, value.store)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreDetailsResponse)"
}
