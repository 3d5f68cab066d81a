/*
 * Declares the shopper card queries: insert a card, rewrite the card stored for a user and chain,
 * and read that card back as SelectByUserAndChain rows.
 */
package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import scanning.BarcodeSymbology

interface LoyaltyQueries: Transacter {
    /**
     * Parameters are positional, and all except barcodeType are Strings, so a swap compiles
     * without error.
     */
    fun insertShopperCard(
        userId: String,
        chainId: String,
        barcodeType: BarcodeSymbology,
        loyaltyId: String,
        name: String,
        payload: String,
    )

    /**
     * Rewrites the card of the user and chain; the key columns come last.
     */
    fun updateShopperCard(
        barcodeType: BarcodeSymbology,
        loyaltyId: String,
        name: String,
        payload: String,
        userId: String,
        chainId: String,
    )

    /**
     * Returns a Query; rows are read only when the caller executes it.
     */
    fun selectByUserAndChain(userId: String, chainId: String):
            Query<SelectByUserAndChain>
}
