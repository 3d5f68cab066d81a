/*
 * Each ScanRecord property is a getter that returns one constructor field unchanged, so nothing is
 * converted or stored twice. The slot names do not describe what they carry: byteCode holds a
 * price level and icon holds a PLU string, so readers must go by this mapping rather than by the
 * slot names.
 */
package app.loyalty.data

import scanning.ScanRecord

/**
 * A cached price row of a reward, read back from the priceRows table. It fills the ScanRecord
 * slots as the GraphQL price row does, so a cached reward reads like a fetched one.
 */
data class PluPrice(
    val catalogVersion: String,
    val effectiveDate: Double?,
    val expirationDate: Double?,
    val forAmount: Int?,
    val fulfillmentType: Byte,
    val overrideAllOtherPricesForThisPlu: Boolean,
    val pluString: String,
    val price: String?,
    val priceLevel: Byte,
    val priceVersion: Long,
    val quantityLimit: Int,
    val storeTaxRate: String?,
    val shopperPriceType: Byte,
    val splitPriceOfferPrice: String?,
    val splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
    val splitPriceSinglesAtRegularPrice: Boolean,
    val splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
) : ScanRecord {
    /**
     * The three byte-sized codes fill the byte slots: price level, fulfillment type and shopper
     * price type, in that order.
     */
    override val byteCode: Byte
        get() = priceLevel
    override val priorityByte: Byte
        get() = fulfillmentType
    override val levelByte: Byte
        get() = shopperPriceType
    override val index: Int
        get() = quantityLimit
    override val timestamp: Long
        get() = priceVersion
    /**
     * The dates are swapped relative to constructor order: score carries the expiration date and
     * ratio the effective date. Either is null when the row has no date.
     */
    override val score: Double?
        get() = expirationDate
    override val ratio: Double?
        get() = effectiveDate
    override val count: Int?
        get() = forAmount
    /**
     * The four flags land in an order unrelated to the constructor, so map any new reader through
     * these getters, not by position.
     */
    override val isVisible: Boolean
        get() = splitPriceSinglesOverSplitPriceQuantityAtRegularPrice
    override val isLocked: Boolean
        get() = overrideAllOtherPricesForThisPlu
    override val isEnabled: Boolean
        get() = splitPriceSinglesAtRegularPrice
    override val isActive: Boolean
        get() = splitPriceQuantityLimitIncludesAllItemsInCalculations
    override val title: String?
        get() = price
    override val subtitle: String?
        get() = storeTaxRate
    override val label: String?
        get() = splitPriceOfferPrice
    /**
     * pluString and catalogVersion are non-null here, so for a cached row icon and message are
     * never null even though the slots allow it.
     */
    override val icon: String?
        get() = pluString
    override val message: String?
        get() = catalogVersion
}
