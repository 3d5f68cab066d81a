/*
 * Converts a GraphQL store-details query response between JSON and
 * GraphqlStoreDetailsQueryResponse with Moshi. The constructor gets one adapter per field from the
 * given Moshi. fromJson and toJson open and close the surrounding object themselves and pass each
 * field's value to those adapters. Unlike the store-level adapter, no field is required here:
 * data, error and errors each stay null when their name is absent.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

class GraphqlStoreDetailsQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreDetailsQueryResponse>() {
    /**
     * selectName returns the position in this list, so data is 0, error is 1 and errors is 2; the
     * when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlStoreDetailsResponse?> =
        moshi.adapter(GraphqlStoreDetailsResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    /**
     * The parameterized type lets Moshi supply a list adapter that decodes each element as
     * GraphqlError, which List::class.java alone cannot express.
     */
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
            emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlStoreDetailsQueryResponse {
        var data: GraphqlStoreDetailsResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlStoreDetailsQueryResponse(
            data = data,
            error = error,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsQueryResponse?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreDetailsQueryResponse)"
}
