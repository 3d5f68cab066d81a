/*
 * Turns one price row's column values into a PluPrice, passing each column through unchanged
 * except the two date columns, whose Long values are read as raw Double bits.
 */
package app.loyalty.data

internal class PriceRowMapper(
    public val `receiver`: LoyaltyCacheImpl,
) {
    /**
     * Arguments to PluPrice are positional, and storeTaxRate moves ahead of the shopper and
     * split-price values, so reordering either list shifts values into the wrong fields; a stored
     * effectiveDate of 4607182418800017408 (0x3FF0000000000000) becomes 1.0, while null stays
     * null.
     */
    public operator fun invoke(
        catalogVersion: String,
        effectiveDate: Long?,
        expirationDate: Long?,
        forAmount: Int?,
        fulfillmentType: Byte,
        overrideAllOtherPricesForThisPlu: Boolean,
        pluString: String,
        price: String?,
        priceLevel: Byte,
        priceVersion: Long,
        quantityLimit: Int,
        shopperPriceType: Byte,
        splitPriceOfferPrice: String?,
        splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
        splitPriceSinglesAtRegularPrice: Boolean,
        splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
        storeTaxRate: String?,
    ): PluPrice = PluPrice(
        catalogVersion,
        effectiveDate?.let { Double.fromBits(it) },
        expirationDate?.let { Double.fromBits(it) },
        forAmount,
        fulfillmentType,
        overrideAllOtherPricesForThisPlu,
        pluString,
        price,
        priceLevel,
        priceVersion,
        quantityLimit,
        storeTaxRate,
        shopperPriceType,
        splitPriceOfferPrice,
        splitPriceQuantityLimitIncludesAllItemsInCalculations,
        splitPriceSinglesAtRegularPrice,
        splitPriceSinglesOverSplitPriceQuantityAtRegularPrice,
    )
}
