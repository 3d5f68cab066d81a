/*
 * Reads and writes the outer envelope of a product-search reply, and treats data, error and errors
 * as optional. Missing keys and JSON nulls both become null, so an error-only reply parses without
 * throwing, and later code has to check data. The nested search payload is parsed by the adapter
 * Moshi provides for GraphqlProductSearchResponse. Writing names all three keys in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphqlProductSearchQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductSearchQueryResponse>() {
    /**
     * The order sets the indexes selectName returns (data 0, error 1, errors 2), which the when
     * branches in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val responseAdapter: JsonAdapter<GraphqlProductSearchResponse?> =
            moshi.adapter(GraphqlProductSearchResponse::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    /**
     * Building the List<GraphqlError> type lets Moshi supply an element-aware adapter for the
     * error list.
     */
    private val listAdapter: JsonAdapter<List<GraphqlError>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
                    emptySet(), "errors")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductSearchQueryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductSearchQueryResponse {
        var response: GraphqlProductSearchResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields only an options index or -1, so the listed branches cover every
            // result without an else.
            when (reader.selectName(options)) {
                0 -> response = responseAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                // If "errors" occurs twice, the later list replaces the earlier one.
                2 -> errors = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1 the name is still unread, so both the name and
                    // its value must be skipped to reach the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no presence checks, {} yields data, error and errors all null.
        return GraphqlProductSearchQueryResponse(
                data = response,
                error = error,
                errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlProductSearchQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        // The keys are written in a fixed order regardless of the input order, and null values are
        // passed to the sub-adapters unchanged.
        writer.beginObject()
        writer.name("data")
        responseAdapter.toJson(writer, value_.data)

        writer.name("error")
        stringAdapter.toJson(writer, value_.error)

        writer.name("errors")
        listAdapter.toJson(writer, value_.errors)

        writer.endObject()
    }
}
