package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import scanning.BarcodeSymbology

/**
 * Card and issued-reward statements, runnable inside this interface's transactions.
 */
interface LoyaltyQueries: Transacter {
    fun insertShopperCard(
        barcodeType: BarcodeSymbology,
        userId: String,
        chainId: String,
        loyaltyId: String,
        name: String,
        payload: String,
    )

    /**
     * Payload and expiration arrive as plain strings here, not as converted types.
     */
    fun insertIssuedReward(
        userId: String,
        chainId: String,
        barcodeType: BarcodeSymbology,
        rewardInstanceId: String,
        scannablePayload: String,
        expiration: String,
    )

    /**
     * Returns a Query, so callers choose between one, many or observing results.
     */
    fun selectByUserAndChain(userId: String, chainId: String):
            Query<SelectByUserAndChain>
}
