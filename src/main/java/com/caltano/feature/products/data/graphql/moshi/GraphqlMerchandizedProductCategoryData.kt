package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy

/**
 * Deserialized by the adapter below; heroTopAd and heroBottomAd are the only required properties,
 * and the serialized names of the two id lists differ from their property names.
 */
@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductCategoryData(
    /** Ad to display at the top of the page */
    val heroTopAd: GraphqlAdRefList,
    /** Ad to display at the bottom of the page */
    val heroBottomAd: GraphqlAdRefList,
    /** Preview of subcategories */
    val previewCategories: List<GraphqlProductsTaxonomyNodePreview>?,
    /** A list of ids for categories to browse subcategories of */
    @Json(name = "browseSubcategories")
    val browseSubcategoryIds: List<String>?,
    /** Products in this category */
    val products: GraphqlProductResult?,
    /** Taxonomy relating to this category */
    val taxonomy: GraphqlTaxonomy?,
    /** A list of ids for categories to show in nav options */
    @Json(name = "navOptionsCategories")
    val navOptionsCategoryIds: List<String>?
)
