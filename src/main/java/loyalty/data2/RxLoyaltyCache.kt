package loyalty.data2

import app.loyalty.data.RewardRepository
import scanning.RewardProgress
import scanning.ScannedCode
import uk.b_2
import uk.n_2
import uk.w_2

internal interface RxLoyaltyCache {

    /**
     * Emits each state update of the underlying reward repository.
     */
    fun stateFlow(): n_2<RewardRepository.StateUpdate>

    /**
     * Stores the purchase state for one canonical id; storeId may be null.
     */
    fun upsertRewardPurchaseState(
        userId: String,
        chainId: String,
        storeId: String?,
        canonicalId: String,
        purchaseState: RewardRepository.PurchaseState,
    ): b_2

    /**
     * Returns codes already issued for the user in the given chain and store.
     */
    fun retrieveIssuedRewards(
        userId: String,
        chainId: String,
        storeId: String,
    ): w_2<List<ScannedCode>>

    fun upsertFromLoyaltyData(
        userId: String,
        chainId: String,
        storeId: String?,
        loyaltyData: RewardProgress,
    ): b_2

    fun retrieveRewards(
        userId: String,
        chainId: String,
        storeId: String,
    ): w_2<List<RewardProgress.StatefulReward>>
}
