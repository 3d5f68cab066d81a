/*
 * The remote loyalty calls, each a Single: one loads a user's reward progress, the other a
 * reward's purchase caption. Only the purchase call requires its canonical id.
 */
package loyalty.data2

import scanning.RewardCaption
import scanning.RewardProgress
import io.reactivex.Single

internal interface LoyaltyRemote {

    fun fetchLoyaltyData(
        userId: String,
        loyaltyId: String?,
        canonicalId: String?,
        itemId: String?,
        purchaseRequestId: String?,
        signature: String?,
    ): Single<RewardProgress>

    fun fetchPurchaseState(
        userId: String,
        loyaltyId: String?,
        canonicalId: String,
        signature: String?,
    ): Single<RewardCaption>
}
