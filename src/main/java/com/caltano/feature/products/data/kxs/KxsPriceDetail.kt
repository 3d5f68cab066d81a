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
    override val getQuantity: Int,
    override val modelId: Byte,
    val originalPriceStr: String?,
    override val discountAmountStr: String?,
    override val specialPriceStr: String?,
    override val mixAndMatchId: String?,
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
     * These overrides only defer to the interface defaults and add no fields to the serialized
     * form.
     */
    override val variants: List<Product>
        get() = super.variants

    override val freeItemQuantity: Int
        get() = super.freeItemQuantity


    override val maxQuantity: Int?
        get() = super.maxQuantity

    override val minQuantity: Int
        get() = super.minQuantity

    override val stockCount: Int
        get() = super.stockCount

}
