/*
 * Parses and writes the top-level barcode lookup response, which holds the data payload, a single
 * error string and a list of GraphQL errors. Nested adapters are built once in the constructor.
 * fromJson matches each key against the options table and delegates to the adapter for that field,
 * and toJson writes the three keys back in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

internal class GraphqlProductByBarcodeQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductByBarcodeQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductByBarcodeResponse?> =
        moshi.adapter(GraphqlProductByBarcodeResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    /**
     * A List of GraphqlError is a generic type, so its adapter is looked up through a
     * parameterized type rather than a plain class.
     */
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeQueryResponse {
        var data: GraphqlProductByBarcodeResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Indexes follow the options order: 0 is data, 1 is error and 2 is errors. When a key
            // repeats, the last value wins, and a missing key stays null.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name is still unread after selectName returns -1, so skipName and
                    // skipValue must both run before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GraphqlProductByBarcodeQueryResponse(data, error, errors)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeQueryResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductByBarcodeQueryResponse)"
}
