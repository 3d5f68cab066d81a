/*
 * Converts GraphqlMerchandizedProductCategoryQueryResponse to and from JSON with one Moshi adapter
 * per field. The data field is read and written through the category data adapter that the Moshi
 * instance supplies. fromJson accepts the three keys in any order, skips all others, and builds
 * the response at the end. toJson writes data, error and errors in that order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class GraphqlMerchandizedProductCategoryQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlMerchandizedProductCategoryQueryResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors"
    )

    private val dataAdapter: JsonAdapter<GraphqlMerchandizedProductCategoryData> = moshi.adapter(
        GraphqlMerchandizedProductCategoryData::class.java,
        emptySet(),
        "data"
    )

    /**
     * The nullable String type lets a JSON null error pass through without a check.
     */
    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error"
    )

    private val errorsAdapter: JsonAdapter<List<app.graphql.GraphqlError>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, app.graphql.GraphqlError::class.java),
        emptySet(),
        "errors"
    )

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryQueryResponse {
        var data: GraphqlMerchandizedProductCategoryData? = null
        var error: String? = null
        var errors: List<app.graphql.GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // None of the three fields is required, so no branch rejects a null value.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Skips the name and the full value of any key outside data, error and errors.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Since every field is optional, even an empty object {} yields a response with all three
        // fields null.
        return GraphqlMerchandizedProductCategoryQueryResponse(
            data = data,
            error = error,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlMerchandizedProductCategoryQueryResponse?) {
        // A null response is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedProductCategoryQueryResponse)"
}
