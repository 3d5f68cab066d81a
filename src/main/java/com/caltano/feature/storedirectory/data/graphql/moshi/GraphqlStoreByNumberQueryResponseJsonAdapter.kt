/*
 * Reads and writes GraphqlStoreByNumberQueryResponse with Moshi. Each key is matched by its index
 * in options and decoded by one of three nullable adapters taken from the Moshi instance at
 * construction; names outside options are skipped. No field is checked, so a missing key and a
 * JSON null both give null, and a repeated key keeps the last value. toJson emits data, error and
 * errors in that order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

class GraphqlStoreByNumberQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreByNumberQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val nullableGraphqlStoreByNumberResponseAdapter = moshi.adapter<GraphqlStoreByNumberResponse?>(GraphqlStoreByNumberResponse::class.java, emptySet(), "data")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "error")

    /**
     * Built from List and GraphqlError as a parameterized type so that each list element is
     * decoded as a GraphqlError.
     */
    private val nullableListOfGraphqlErrorAdapter = moshi.adapter<List<GraphqlError>?>(
        Types.newParameterizedType(List::class.java, GraphqlError::class.java),
        emptySet(),
        "errors",
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlStoreByNumberQueryResponse)"
    }

    override fun fromJson(reader: JsonReader): GraphqlStoreByNumberQueryResponse {
        reader.beginObject()

        var data: GraphqlStoreByNumberResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableGraphqlStoreByNumberResponseAdapter.fromJson(reader)
                }

                1 -> {
                    error = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    errors = nullableListOfGraphqlErrorAdapter.fromJson(reader)
                }

                -1 -> {
                    // For an unknown name, its value, including any nested object, is consumed so
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Both data and error may be set at once; nothing here makes them exclusive.
        return GraphqlStoreByNumberQueryResponse(data = data, error = error, errors = errors)
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlStoreByNumberQueryResponse?) {
        // A null value throws before beginObject, so nothing is written for it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        nullableGraphqlStoreByNumberResponseAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name("errors")
        nullableListOfGraphqlErrorAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
