package app.loyalty

import app.loyalty.data.RewardRepository
import app.session3.SessionManager
import scanning.RewardProgress
import scanning.ScannedCode
import session.SessionState
import uk.n_2
import uk.w_2

/**
 * Loyalty operations on top of the session members it inherits from SessionManager.
 */
interface LoyaltyRepository : SessionManager {
    fun saveReward(
        chainId: String,
        userId: String,
        storeId: String,
        rewardId: String,
        rewardInstanceId: String,
        ledgerVersion: String,
        stateCode: String,
        earned: Boolean,
        payload: Map<String, Any>
    )

    /**
     * Unlike saveReward, this takes no ledger version or earned flag.
     */
    fun saveRewardState(
        chainId: String,
        userId: String,
        storeId: String,
        rewardId: String,
        rewardInstanceId: String,
        stateCode: String,
        payload: Map<String, Any>
    )

    fun fetchRewardHistory(userId: String, chainId: String): w_2<List<RewardProgress.StatefulReward>>

    fun rewardStateObservable(): n_2<RewardRepository.StateUpdate>

    fun syncEventObservable(): n_2<SessionState>

    /**
     * Returns a single reward, where fetchRewardHistory returns a list.
     */
    fun fetchReward(userId: String, chainId: String): w_2<RewardProgress.StatefulReward>

    fun fetchRewardList(userId: String, chainId: String): w_2<List<ScannedCode>>
}
