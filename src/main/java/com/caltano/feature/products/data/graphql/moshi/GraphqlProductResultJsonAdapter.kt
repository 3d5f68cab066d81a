/*
 * Converts GraphqlProductResult to and from JSON. The cookie, count and products fields are
 * required, and fieldFacets is optional. Reading rejects an explicit null in any required field
 * immediately, and rejects an absent required key only after the whole object has been read. The
 * fieldFacets field accepts both absence and null. Writing emits the four keys in a fixed order
 * through adapters that are resolved once in the constructor.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlProductResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductResult>() {
    /**
     * selectName returns the position in this list: cookie 0, count 1, products 2, fieldFacets 3.
     * These numbers must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cookie", "count", "products",
            "fieldFacets")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cookie")

    /**
     * The local count is an Int? so that "never read" can be told apart from a real 0, which is a
     * valid count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    private val productsAdapter: JsonAdapter<List<GraphqlProductSummary>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlProductSummary::class.java), emptySet(), "products")

    private val fieldFacetsAdapter: JsonAdapter<List<GraphqlFieldFacet>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlFieldFacet::class.java), emptySet(), "fieldFacets")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductResult)"

    /**
     * A body such as {"cookie":"c","count":0,"products":[]} succeeds with fieldFacets null.
     * Dropping "count" instead fails at the end through missingProperty.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductResult {
        var cookie: String? = null
        var count: Int? = null
        var products: List<GraphqlProductSummary>? = null
        var fieldFacets: List<GraphqlFieldFacet>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for cookie stops parsing here with unexpectedNull, before any later
                // keys are read.
                0 -> cookie = stringAdapter.fromJson(reader) ?: throw unexpectedNull("cookie",
                        "cookie", reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw unexpectedNull("count", "count",
                        reader)
                2 -> products = productsAdapter.fromJson(reader) ?: throw unexpectedNull("products",
                        "products", reader)
                // No null check is made, so "fieldFacets": null and an absent key both leave
                // fieldFacets null.
                3 -> fieldFacets = fieldFacetsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped before the value, because selectName does not consume a
                    // name it fails to match.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value is used. Required keys that never appeared throw
        // missingProperty in the order cookie, count, products.
        return GraphqlProductResult(
                cookie = cookie ?: throw missingProperty("cookie", "cookie", reader),
                count = count ?: throw missingProperty("count", "count", reader),
                products = products ?: throw missingProperty("products", "products", reader),
                fieldFacets = fieldFacets
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlProductResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        // Every key, including a null fieldFacets, is named in the output, and the sub-adapter
        // decides how the null value is written.
        writer.beginObject()
        writer.name("cookie")
        stringAdapter.toJson(writer, value_.cookie)

        writer.name("count")
        intAdapter.toJson(writer, value_.count)

        writer.name("products")
        productsAdapter.toJson(writer, value_.products)

        writer.name("fieldFacets")
        fieldFacetsAdapter.toJson(writer, value_.fieldFacets)

        writer.endObject()
    }
}
