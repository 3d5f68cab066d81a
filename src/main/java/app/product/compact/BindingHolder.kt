package app.product.compact

import app.product.DealDetailInfo
import pricing.discountAmount
import pricing.promotionPrice
import pricing.regularPrice
import pricing.saleEndDate
import pricing.saleStartDate
import app.product.mapping.percentDiscount
import java.math.BigDecimal
import java.time.LocalDate

/**
 * The amounts and dates of a price tag's deal as the compact card's price composables read them
 * (the pricing.* values of the deal).
 */
object BindingHolder {
    /** The regular per-unit price. */
    fun priceDecimal(detail: DealDetailInfo): BigDecimal? = detail.regularPrice()

    /** A display price string ("$3.99") as an amount; null when it holds no number. */
    fun parseDecimal(price: String?): BigDecimal? =
        price?.filter { it.isDigit() || it == '.' }?.takeIf { it.isNotEmpty() }?.toBigDecimalOrNull()

    /** The promotion's price, split or fixed. */
    fun splitPriceDecimal(detail: DealDetailInfo): BigDecimal? = detail.promotionPrice()

    /** What a buy-get deal takes off the items it gets. */
    fun buyGetDecimal(detail: DealDetailInfo): BigDecimal? = detail.discountAmount()

    /** The percentage a buy-save deal saves. */
    fun savingsDecimal(detail: DealDetailInfo): BigDecimal? = detail.percentDiscount

    fun startDate(detail: DealDetailInfo): LocalDate? = detail.saleStartDate()

    fun endDate(detail: DealDetailInfo): LocalDate? = detail.saleEndDate()
}

/** How many items a split price or buy-get deal is for. */
internal val DealDetailInfo.quantity: Int get() = freeItemQuantity

/** How many items a buy-save deal needs bought. */
internal val DealDetailInfo.minQuantity: Int? get() = mustBuyAtLeast

/** The deal's terms, empty when it has none. */
internal val DealDetailInfo.tagline: String get() = termsAndConditions.orEmpty()
