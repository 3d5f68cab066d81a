/*
 * Reads and writes the outer envelope of a single-product GraphQL reply, whose three fields (data,
 * error, errors) are all optional. Absent keys and JSON nulls both leave the field null, so a
 * reply with only "errors" yields data = null and no exception. Parsing of the nested data object
 * is left to whatever adapter Moshi supplies for GraphqlProductResponse. Writing always names the
 * three keys in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphqlProductQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductQueryResponse>() {
    /**
     * The indexes 0, 1 and 2 returned by selectName correspond to the branches in fromJson, so
     * this order must match them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val responseAdapter: JsonAdapter<GraphqlProductResponse?> =
            moshi.adapter(GraphqlProductResponse::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    /**
     * The parameterized List type lets Moshi resolve both the list adapter and the GraphqlError
     * element adapter.
     */
    private val listAdapter: JsonAdapter<List<GraphqlError>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
                    emptySet(), "errors")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductQueryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductQueryResponse {
        var response: GraphqlProductResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // This when has no else branch, because selectName returns either an index of options
            // or -1, and both cases are handled.
            when (reader.selectName(options)) {
                0 -> response = responseAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                2 -> errors = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name must be skipped first, because selectName leaves it
                    // unconsumed when it returns -1.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks are made here, so a body of {} produces an object with all three
        // fields null.
        return GraphqlProductQueryResponse(
                data = response,
                error = error,
                errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlProductQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        // All three names are written even when their values are null, and the sub-adapters and
        // writer decide how each null is emitted.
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
