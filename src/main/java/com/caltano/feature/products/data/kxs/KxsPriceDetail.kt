package com.caltano.feature.products.data.kxs

import app.product.DealDetailInfo
import app.product.Product
import kotlinx.serialization.Serializable

/**
 * Serializable data holder for one deal's pricing; the property names double as the JSON keys, so
 * renaming a constructor parameter changes the wire format.
 */
@Serializable
data class KxsPriceDetail(
    override val buyQuantity: Int,
    override val discountPercentStr: String?,
    override val effectiveDateStr: String?,
    override val expirationDateStr: String?,
    val getQuantity: Int,
    val modelId: Byte,
    val originalPriceStr: String?,
    override val discountAmountStr: String?,
    override val specialPriceStr: String?,
    val mixAndMatchId: String?,
    override val products: List<KxsProductSummary>,
    override val quantityLimit: Int,
    override val splitPriceSinglesPriceStr: String?,
    val splitPriceSinglesPriceOverbuyQuantityStr: String?,
    override val termsAndConditions: String,
    override val discountType: Byte?,
    override val savingsQuantity: Int?,
    override val mustBuyAtLeast: Int?
) : DealDetailInfo {

    /**
     * The interface's priceStr is backed by the serialized originalPriceStr field, keeping that
     * JSON key while exposing the interface name.
     */
    override val priceStr: String?
        get() = originalPriceStr

    /**
     * Maps the longer serialized name onto the interface's shorter property name; the two must
     * stay in step.
     */
    override val splitPriceSinglesOverbuyQuantityStr: String?
        get() = splitPriceSinglesPriceOverbuyQuantityStr

    /**
     * These getters map serialized fields onto the interface's names and add no fields to the
     * serialized form: the get side of the deal is the free item quantity.
     */
    override val freeItemQuantity: Int
        get() = getQuantity
    override val model: Byte
        get() = modelId
    override val mixAndMatch: String?
        get() = mixAndMatchId
}
