package loyalty.data2

import bp.a
import dn.B
import app.loyalty.data.RewardRepository
import scanning.RewardProgress
import scanning.ScannedCode
import uk.b_2
import uk.n_2
import uk.w_2
import uo.s0_2
import xo.c

/**
 * Adapts the repository's suspend and flow calls to the Rx cache interface.
 */
internal data class WrappedCoroutinesLoyaltyCache(
    private val backing: RewardRepository,
) : RxLoyaltyCache {
    /**
     * The shared flow is converted to an observable on the s0_2.b dispatcher.
     */
    override fun stateFlow(): n_2<RewardRepository.StateUpdate> =
        a(backing.updateSharedFlow(), s0_2.b)

    /**
     * Each subscription runs the repository update again; nothing runs until subscribed.
     */
    override fun upsertRewardPurchaseState(
        userId: String,
        chainId: String,
        storeId: String?,
        canonicalId: String,
        purchaseState: RewardRepository.PurchaseState,
    ): b_2 = c { backing.updatePurchaseState(userId, chainId, storeId, canonicalId, purchaseState) }

    // Loaded without a store id.
    override fun retrieveIssuedRewards(
        userId: String,
        chainId: String,
        storeId: String,
    ): w_2<List<ScannedCode>> = B { backing.loadRewardImages(userId, chainId, null) }

    /**
     * Saves loyalty data under the given store id, or none when storeId is null.
     */
    override fun upsertFromLoyaltyData(
        userId: String,
        chainId: String,
        storeId: String?,
        loyaltyData: RewardProgress,
    ): b_2 = c { backing.updateLoyaltyData(userId, chainId, storeId, loyaltyData) }

    // Loaded without a store id.
    override fun retrieveRewards(
        userId: String,
        chainId: String,
        storeId: String,
    ): w_2<List<RewardProgress.StatefulReward>> = B { backing.loadLoyaltyData(userId, chainId, null) }
}
