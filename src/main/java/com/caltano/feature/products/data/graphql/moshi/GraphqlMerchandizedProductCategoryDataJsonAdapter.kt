/*
 * Converts between JSON objects and GraphqlMerchandizedProductCategoryData using Moshi's streaming
 * reader and writer. At construction it fetches one adapter for each distinct field type and
 * reuses it for every field of that type. fromJson collects values into locals in whatever key
 * order the JSON uses, then builds the data class once the object closes. toJson writes all seven
 * keys in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlMerchandizedProductCategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlMerchandizedProductCategoryData>() {
    /**
     * selectName returns a name's index in this list, so 'browseSubcategories' is 3 and
     * 'navOptionsCategories' is 6; the when branches in fromJson depend on this order, so
     * reordering these names means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd",
        "heroBottomAd",
        "previewCategories",
        "browseSubcategories",
        "products",
        "taxonomy",
        "navOptionsCategories"
    )

    /**
     * Handles both heroTopAd and heroBottomAd, since both have the GraphqlAdRefList type.
     */
    private val heroTopAdAdapter: JsonAdapter<com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList> =
        moshi.adapter(
            com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList::class.java,
            emptySet(),
            "heroTopAd"
        )

    private val previewCategoriesAdapter: JsonAdapter<List<GraphqlProductsTaxonomyNodePreview>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductsTaxonomyNodePreview::class.java
            ),
            emptySet(),
            "previewCategories"
        )

    /**
     * Also reads and writes navOptionsCategoryIds, which has the same List<String> type.
     */
    private val browseSubcategoryIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "browseSubcategoryIds"
    )

    private val productsAdapter: JsonAdapter<GraphqlProductResult> = moshi.adapter(
        GraphqlProductResult::class.java,
        emptySet(),
        "products"
    )

    private val taxonomyAdapter: JsonAdapter<com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy> =
        moshi.adapter(
            com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy::class.java,
            emptySet(),
            "taxonomy"
        )

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryData {
        // A local that is still null after the loop means its key never appeared, or that an
        // optional key held JSON null.
        var heroTopAd: com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList? = null
        var heroBottomAd: com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList? = null
        var previewCategories: List<GraphqlProductsTaxonomyNodePreview>? = null
        var browseSubcategoryIds: List<String>? = null
        var products: GraphqlProductResult? = null
        var taxonomy: com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy? = null
        var navOptionsCategoryIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required ad fails here with unexpectedNull, while an
                // absent key fails later with missingProperty; a repeated key keeps its last
                // value.
                0 -> heroTopAd = heroTopAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "heroTopAd", "heroTopAd", reader)
                1 -> heroBottomAd = heroTopAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "heroBottomAd", "heroBottomAd", reader)
                2 -> previewCategories = previewCategoriesAdapter.fromJson(reader)
                3 -> browseSubcategoryIds = browseSubcategoryIdsAdapter.fromJson(reader)
                4 -> products = productsAdapter.fromJson(reader)
                5 -> taxonomy = taxonomyAdapter.fromJson(reader)
                6 -> navOptionsCategoryIds = browseSubcategoryIdsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped: the name and its whole value, nested objects
                    // included, are skipped so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Builds the object only after endObject, so {"heroTopAd": {...}} without heroBottomAd
        // throws missingProperty for heroBottomAd; the five optional fields just stay null.
        return GraphqlMerchandizedProductCategoryData(
            heroTopAd = heroTopAd ?: throw Util.missingProperty(
                "heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty(
                "heroBottomAd", "heroBottomAd", reader),
            previewCategories = previewCategories,
            browseSubcategoryIds = browseSubcategoryIds,
            products = products,
            taxonomy = taxonomy,
            navOptionsCategoryIds = navOptionsCategoryIds,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlMerchandizedProductCategoryData?) {
        // A null top-level value is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        heroTopAdAdapter.toJson(writer, value_.heroTopAd)
        writer.name("heroBottomAd")
        heroTopAdAdapter.toJson(writer, value_.heroBottomAd)
        writer.name("previewCategories")
        previewCategoriesAdapter.toJson(writer, value_.previewCategories)
        // Writes the JSON key rather than the property name, so fromJson maps the output back to
        // browseSubcategoryIds.
        writer.name("browseSubcategories")
        browseSubcategoryIdsAdapter.toJson(writer, value_.browseSubcategoryIds)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, value_.taxonomy)
        writer.name("navOptionsCategories")
        browseSubcategoryIdsAdapter.toJson(writer, value_.navOptionsCategoryIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedProductCategoryData)"
}
