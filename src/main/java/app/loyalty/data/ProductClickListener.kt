/*
 * Query group for price rows keyed by reward id. retrieveForRewardId reads a reward's rows through
 * a caller-supplied mapper, insertPriceRow adds a single row, and deletePriceRows clears them. As
 * a Transacter, it lets the delete and the inserts that follow run in one transaction.
 */
package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The price rows of each cached reward (PriceRows.sq); a reward's rows are replaced as a whole.
 */
interface ProductClickListener : Transacter {
    /**
     * The mapper receives the columns in SELECT order.
     */
    fun <T : Any> retrieveForRewardId(
        rewardId: Long,
        mapper: (
            catalogVersion: String,
            effectiveDateSecondsSince2000Bits: Long?,
            expirationDateSecondsSince2000Bits: Long?,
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
        ) -> T,
    ): Query<T>

    /**
     * The arguments follow the mapper's column order with rewardId in front, so storeTaxRate comes
     * last here, not in the position PluPrice gives it. The two dates are raw Long bits, and null
     * means no date.
     */
    fun insertPriceRow(
        rewardId: Long,
        catalogVersion: String,
        effectiveDateSecondsSince2000Bits: Long?,
        expirationDateSecondsSince2000Bits: Long?,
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
    )

    /**
     * Takes only the reward id, so all of that reward's rows go at once. This is the first step of
     * replacing a reward's rows as a whole.
     */
    fun deletePriceRows(rewardId: Long)
}
