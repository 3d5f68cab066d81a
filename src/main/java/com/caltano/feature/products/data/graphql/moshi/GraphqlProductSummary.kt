/*
 * A product summary decoded from GraphQL and exposed through the Product interface, with the JSON
 * keys "title", "fdPriceTag" and "price" mapped to name, legacyPriceTag and priceResult. The price
 * property returns the legacy tag itself as a Promotion. The priceModel property reaches into the
 * optional price result and is null when that result is absent.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.Price
import app.product.Product
import app.product.Promotion
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef

@JsonClass(generateAdapter = true)
data class GraphqlProductSummary(
    override val brand: String,
    @Json(name = "title")
    override val name: String,
    override val images: List<GraphqlImageRef>,
    override val id: String,
    @Json(name = "fdPriceTag")
    val legacyPriceTag: GraphqlLegacyPriceTag?,
    @Json(name = "price")
    val priceResult: GraphqlPriceResult?,
    override val tags: List<GraphqlProductTag>
) : Product {
    override val price: Promotion?
        get() = legacyPriceTag
    override val priceModel: Price?
        get() = priceResult?.price
}
