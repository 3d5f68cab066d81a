/*
 * Converts GraphqlProductsTaxonomyNodePreview to and from a JSON object, mapping the wire keys
 * "items", "prefixItems" and "categoryId" to products, prefixProducts and taxonomyNodeId. fromJson
 * reads the object's keys in a single pass, matches each against a fixed options table and keeps
 * the values in local nullable variables. It builds the data class only after the object is
 * closed. toJson writes the same five keys in a fixed order through the same child adapters, which
 * are fetched from the Moshi instance once, at construction.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.squareup.moshi.internal.Util as JsonUtil

internal class GraphqlProductsTaxonomyNodePreviewJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductsTaxonomyNodePreview>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson rely on
     * those positions; for example "categoryId" is 4. Reordering or inserting names means
     * renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "items", "prefixItems", "ads", "categoryId")

    /**
     * A single String adapter serves both __typename and categoryId. Its result can be null for a
     * JSON null, so every use of it checks for null before assigning.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typename")

    /**
     * Decoding of each list element is left to whatever adapter Moshi supplies for
     * GraphqlProductSummary; this adapter only handles the surrounding key.
     */
    private val productsAdapter: JsonAdapter<List<GraphqlProductSummary>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductSummary::class.java), emptySet(), "products")

    private val prefixProductsAdapter: JsonAdapter<List<GraphqlPrefixProduct>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlPrefixProduct::class.java), emptySet(), "prefixProducts")

    private val adsAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java), emptySet(), "ads")

    /**
     * If a key appears twice, the later value overwrites the earlier one, because each branch
     * simply assigns to its variable.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductsTaxonomyNodePreview {
        var typename: String? = null
        var products: List<GraphqlProductSummary>? = null
        var prefixProducts: List<GraphqlPrefixProduct>? = null
        var ads: List<GraphqlAdWithPlacement>? = null
        var taxonomyNodeId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options. The name and its whole value, including
                    // any nested object or array, are skipped, so extra fields from the server do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> typename = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("typename", "__typename", reader)
                // Products and prefixProducts may be JSON null or absent and stay null; ads may be
                // absent (an empty list) but not null, and categoryId rejects both.
                1 -> products = productsAdapter.fromJson(reader)
                2 -> prefixProducts = prefixProductsAdapter.fromJson(reader)
                3 -> ads = adsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ads", "ads", reader)
                4 -> taxonomyNodeId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("taxonomyNodeId", "categoryId", reader)
            }
        }
        reader.endObject()

        // A required key that never appeared fails here with missingProperty, whereas an explicit
        // null failed earlier with unexpectedNull. Missing ads take the declared empty default.
        return GraphqlProductsTaxonomyNodePreview(
            typename = typename ?: throw JsonUtil.missingProperty("typename", "__typename", reader),
            products = products,
            prefixProducts = prefixProducts,
            ads = ads ?: emptyList(),
            taxonomyNodeId = taxonomyNodeId ?: throw JsonUtil.missingProperty("taxonomyNodeId", "categoryId", reader)
        )
    }

    /**
     * Writes every key under its wire name and in the same order as options, so fromJson can read
     * the output back into an equal object.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlProductsTaxonomyNodePreview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)

        writer.name("items")
        productsAdapter.toJson(writer, value.products)

        writer.name("prefixItems")
        prefixProductsAdapter.toJson(writer, value.prefixProducts)

        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)

        writer.name("categoryId")
        // taxonomyNodeId goes out under "categoryId", the key fromJson reads it from.
        stringAdapter.toJson(writer, value.taxonomyNodeId)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductsTaxonomyNodePreview)"
}
