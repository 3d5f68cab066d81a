/*
 * Holds a promotional price tag decoded from JSON and presents it through LegacyPriceTagDetail and
 * DealDetail. The interface properties are read-through getters over nested fields; for example,
 * displayName comes from savings.savingsQuantity and note from cost.purchaseQuantity.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.ActivePriceTagDetail
import app.products.pricetag.LegacyPriceTagDetail
import app.product.DealDetail

@JsonClass(generateAdapter = true)
data class GraphqlPromotion(
    @Json(name = "__typename")
    val typename: String,
    val info: List<GraphqlPriceInfo>,
    override val scenario: String,
    override val soldBy: String,
    override val unit: String,
    val mixAndMatchId: String?,
    override val base: GraphqlFixedPrice,
    val cost: GraphqlFixedCost,
    val promotion: ActivePriceTagDetail,
    val savings: GraphqlFixedSavings
) : LegacyPriceTagDetail, DealDetail {

    override val attributes get() = info

    override val displayName get() = savings.savingsQuantity
    override val subtitle get() = savings.percentSaved

    /**
     * priceLabel and taxonomy are the start and end of promotion.activeThrough, and both are null
     * when activeThrough is null.
     */
    override val priceLabel get() = promotion.activeThrough?.start
    override val brand get() = mixAndMatchId
    override val shelfPage get() = promotion

    override val priceInfo get() = savings.totalSavingsAmount
    override val promotionInfo get() = cost.totalCost

    override val taxonomy get() = promotion.activeThrough?.end
    override val note get() = cost.purchaseQuantity
}
