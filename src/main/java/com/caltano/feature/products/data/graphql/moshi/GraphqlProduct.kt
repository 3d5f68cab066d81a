/*
 * Models a product read from GraphQL JSON and exposes it through ProductDetail, mostly by
 * overriding the interface properties directly with parsed fields. Three members are derived
 * instead: price and priceModel forward to the nested price objects, and soldBy turns the "soldBy"
 * string into a number. The string match is case-sensitive, so "perUnit" gives 0.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import app.product.Price
import app.product.ProductDetail
import app.product.Promotion

@JsonClass(generateAdapter = true)
data class GraphqlProduct(
    override val brand: String,
    override val categories: List<String>,
    override val description: String,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val linkedProducts: List<String> = emptyList(),
    override val name: String,
    override val notices: List<GraphqlProductNotice>,
    override val shortDescription: String,
    override val shortName: String,
    @Json(name = "soldBy")
    val soldByName: String,
    override val unitSize: String,
    override val tags: List<GraphqlProductTag>,

    @Json(name = "fdPriceTag")
    val legacyPriceTag: GraphqlLegacyPriceTag?,
    @Json(name = "price")
    val priceResult: GraphqlPriceResult?,
    override val inventoryQuantity: Int?,
) : ProductDetail {
    override val price: Promotion?
        get() = legacyPriceTag


    /**
     * Null both when the "price" object is absent and when it carries no "ok" value, for example
     * when only an error came back.
     */
    override val priceModel: Price?
        get() = priceResult?.price

    // 1 = sold per unit, 2 = sold by weight, 0 = anything else
    override val soldBy: Byte get() = when (soldByName) {
        "PerUnit" -> 1
        "ByWeight" -> 2
        else -> 0
    }
}
