/*
 * Wraps a decoded facet as a Section, exposing displayName as name and entries as items through
 * getters, while type is computed once at construction from field. For example, field "BRANDS_SS"
 * gives type 4, and any unlisted field string gives 7.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.Section
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFieldFacet(
    val displayName: String,
    val entries: List<GraphqlFieldFacetEntry>,
    val field: String,
) : Section {

    override val name: String get() = displayName

    // Section type code derived from the facet's field name
    override val type: Byte = when (field) {
        "CATEGORIES_SS" -> 1
        "BRANDS_SS" -> 4
        "COUPON_IDS_II" -> 0
        "MIX_MATCHES_II" -> 2
        "IN_STOCK_STORE_SS" -> 9
        "PRODUCT_IDS_SS" -> 3
        "IN_STOCK_B" -> 8
        "HAS_EBT_B" -> 5
        "HAS_PROMO_B" -> 6
        else -> 7
    }.toByte()
    override val items: List<GraphqlFieldFacetEntry> get() = entries
}
