/*
 * Implements LoyaltyRepository by forwarding each call to one injected collaborator, keeping no
 * state of its own. Session members come from sessionApi through Kotlin class delegation. Purchase
 * and redeem writes and the sync-event stream go to syncSource. Reward lists and the state stream
 * come from rewardApi, and the single selected reward is read through sessionFlow.
 */
package app.loyalty

import analytics.hooks.SessionContextSource
import app.session3.SessionManager
import loyalty.data2.LoyaltyEventSink
import loyalty.data2.RxLoyaltyCache
import loyalty.data2.SelectedRewardReader
import session.fetchSelected

internal class DelegatingLoyaltyRepository(
    val sessionApi: SessionManager,
    val syncSource: LoyaltyEventSink,
    val rewardApi: RxLoyaltyCache,
    val sessionFlow: SessionContextSource
) : SessionManager by sessionApi,
    LoyaltyRepository {

    override fun saveReward(
        chainId: String,
        userId: String,
        storeId: String?,
        rewardId: String?,
        rewardInstanceId: String?,
        ledgerVersion: String?,
        stateCode: String,
        earned: Boolean,
        payload: Map<String, Any>
    ) {
        // Arguments keep their incoming order. trackRewardPurchase also receives ledgerVersion and
        // earned, which saveRewardState does not take.
        syncSource.trackRewardPurchase(
            chainId,
            userId,
            storeId,
            rewardId,
            rewardInstanceId,
            ledgerVersion,
            stateCode,
            earned,
            payload
        )
    }

    override fun saveRewardState(
        chainId: String,
        userId: String,
        storeId: String?,
        rewardId: String?,
        rewardInstanceId: String?,
        stateCode: String?,
        payload: Map<String, Any>
    ) = syncSource.trackRewardRedeem(chainId, userId, storeId, rewardId, rewardInstanceId, stateCode, payload)

    /**
     * Passing null for storeId reads the rewards of no particular store.
     */
    override fun fetchRewardHistory(userId: String, chainId: String) =
        rewardApi.retrieveRewards(userId = userId, chainId = chainId, storeId = null)

    override fun rewardStateObservable() = rewardApi.stateFlow()

    override fun syncEventObservable() = syncSource.syncEventObservable()

    /**
     * Reads the selected reward through SelectedRewardReader, keyed by userId.
     */
    override fun fetchReward(userId: String, chainId: String) = sessionFlow.fetchSelected(
        userId = userId,
        selectorFactory = SelectedRewardReader
    )

    /**
     * Like the history read, issued rewards are requested with a null storeId.
     */
    override fun fetchRewardList(userId: String, chainId: String) =
        rewardApi.retrieveIssuedRewards(userId = userId, chainId = chainId, storeId = null)
}
