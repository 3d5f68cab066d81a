/*
 * Reads and writes GraphqlNearbyStoresQueryResponse with Moshi. fromJson matches each key by its
 * index in options, sends the value to one of three nullable adapters created from the Moshi
 * instance, and skips unknown keys. Because every field is nullable, an absent key and a JSON null
 * both leave null and nothing is checked; a repeated key keeps its last value. toJson writes all
 * three keys in the same order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

class GraphqlNearbyStoresQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlNearbyStoresQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val nullableGraphqlNearbyStoresResponseAdapter = moshi.adapter<GraphqlNearbyStoresResponse?>(GraphqlNearbyStoresResponse::class.java, emptySet(), "data")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "error")

    /**
     * A parameterized List of GraphqlError lets Moshi pick the element adapter; a raw List class
     * would carry no element type.
     */
    private val nullableListOfGraphqlErrorAdapter = moshi.adapter<List<GraphqlError>?>(
        Types.newParameterizedType(List::class.java, GraphqlError::class.java),
        emptySet(),
        "errors",
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlNearbyStoresQueryResponse)"
    }

    override fun fromJson(reader: JsonReader): GraphqlNearbyStoresQueryResponse {
        reader.beginObject()

        var data: GraphqlNearbyStoresResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableGraphqlNearbyStoresResponseAdapter.fromJson(reader)
                }

                1 -> {
                    error = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    errors = nullableListOfGraphqlErrorAdapter.fromJson(reader)
                }

                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An empty object yields all three fields null.
        return GraphqlNearbyStoresQueryResponse(data = data, error = error, errors = errors)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlNearbyStoresQueryResponse?,
    ) {
        // Only a null top-level value throws; nulls inside it are written through the nullable
        // adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        nullableGraphqlNearbyStoresResponseAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name("errors")
        nullableListOfGraphqlErrorAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
