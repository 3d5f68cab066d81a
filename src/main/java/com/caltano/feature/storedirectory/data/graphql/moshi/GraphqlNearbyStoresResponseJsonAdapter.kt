/*
 * Converts GraphqlNearbyStoresResponse to and from JSON around its single required stores key.
 * fromJson hands the value to the GraphqlNearby adapter and skips any other key, and the result is
 * built only once the object has ended.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlNearbyStoresResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlNearbyStoresResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("stores")

    private val graphqlNearbyAdapter = moshi.adapter<GraphqlNearby>(GraphqlNearby::class.java, emptySet(), "stores")

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlNearbyStoresResponse)"
    }

    override fun fromJson(reader: JsonReader): GraphqlNearbyStoresResponse {
        reader.beginObject()

        var stores: GraphqlNearby? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with JSON null fails at once, naming the field and the reader
                    // path.
                    stores = graphqlNearbyAdapter.fromJson(reader) ?: throw unexpectedNull("stores", "stores", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlNearbyStoresResponse(
            stores = stores ?: throw missingProperty("stores", "stores", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlNearbyStoresResponse?) {
        // toJson needs a non-null value and always writes exactly one key.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("stores")
        graphqlNearbyAdapter.toJson(writer, value_.stores)
        writer.endObject()
    }
}
