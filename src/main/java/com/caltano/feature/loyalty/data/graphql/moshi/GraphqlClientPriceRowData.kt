/*
 * Holds one price row decoded from JSON by Moshi and exposes it through the ScanRecord interface.
 * Moshi reads the PascalCase keys named in each @Json annotation into the constructor properties.
 * Every ScanRecord override below is a plain getter that returns one of those properties
 * unchanged, so the record stores nothing of its own.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import scanning.ScanRecord

/**
 * generateAdapter = true pairs this class with GraphqlClientPriceRowDataJsonAdapter, which reads
 * and writes it, so any property added, renamed or retyped here must be matched there.
 */
@JsonClass(
    generateAdapter = true
)
/**
 * Properties typed nullable may be absent or null in the JSON. All others are required by the
 * adapter, which throws when one is missing.
 */
data class GraphqlClientPriceRowData(
    @Json(name = "CatalogVersion") val catalogVersion: String,
    @Json(name = "EffectiveDate") val effectiveDate: Double?,
    @Json(name = "ExpirationDate") val expirationDate: Double?,
    @Json(name = "ForAmount") val forAmount: Int?,
    @Json(name = "FulfillmentType") val fulfillmentType: Byte,
    @Json(name = "OverrideAllOtherPricesForThisPlu") val overrideAllOtherPricesForThisPlu: Boolean,
    @Json(name = "PLUString") val pluString: String,
    @Json(name = "Price") val price: String?,
    @Json(name = "PriceLevel") val priceLevel: Byte,
    @Json(name = "PriceVersion") val priceVersion: Long,
    @Json(name = "QuantityLimit") val quantityLimit: Int,
    @Json(name = "ShopperPriceType") val shopperPriceType: Byte,
    @Json(name = "SplitPriceOfferPrice") val splitPriceOfferPrice: String?,
    @Json(name = "SplitPriceQuantityLimitIncludesAllItemsInCalculations") val splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
    @Json(name = "SplitPriceSinglesAtRegularPrice") val splitPriceSinglesAtRegularPrice: Boolean,
    @Json(name = "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice") val splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
    @Json(name = "StoreTaxRate") val storeTaxRateDisplayAmount: String?
) : ScanRecord {

    /**
     * Each override forwards a field under another name: byteCode returns priceLevel, count
     * returns forAmount and title returns price. Callers of ScanRecord therefore see exactly the
     * values that came from the JSON.
     */
    override val byteCode: Byte
        get() = priceLevel

    override val count: Int?
        get() = forAmount

    override val icon: String?
        get() = pluString

    override val index: Int
        get() = quantityLimit

    override val isActive: Boolean
        get() = splitPriceQuantityLimitIncludesAllItemsInCalculations

    override val isEnabled: Boolean
        get() = splitPriceSinglesAtRegularPrice

    override val isLocked: Boolean
        get() = overrideAllOtherPricesForThisPlu

    override val isVisible: Boolean
        get() = splitPriceSinglesOverSplitPriceQuantityAtRegularPrice

    override val label: String?
        get() = splitPriceOfferPrice

    override val levelByte: Byte
        get() = shopperPriceType

    override val message: String?
        get() = catalogVersion

    override val priorityByte: Byte
        get() = fulfillmentType

    override val ratio: Double?
        get() = effectiveDate

    override val score: Double?
        get() = expirationDate

    override val subtitle: String?
        get() = storeTaxRateDisplayAmount

    override val timestamp: Long
        get() = priceVersion

    override val title: String?
        get() = price
}
