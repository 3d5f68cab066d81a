/*
 * Declares the reward write, read and stream operations that DelegatingLoyaltyRepository
 * implements, plus the SessionManager members it inherits.
 */
package app.loyalty

import app.loyalty.data.RewardRepository
import app.session3.SessionManager
import scanning.RewardProgress
import scanning.ScannedCode
import session.SessionState
import io.reactivex.Observable
import io.reactivex.Single

interface LoyaltyRepository : SessionManager {
    /**
     * Records a reward purchase. stateCode is required here, and ledgerVersion and earned are
     * passed along with it.
     */
    fun saveReward(
        chainId: String,
        userId: String,
        storeId: String?,
        rewardId: String?,
        rewardInstanceId: String?,
        ledgerVersion: String?,
        stateCode: String,
        earned: Boolean,
        payload: Map<String, Any>
    )

    /**
     * Records a state change with a nullable stateCode, without ledgerVersion or earned.
     */
    fun saveRewardState(
        chainId: String,
        userId: String,
        storeId: String?,
        rewardId: String?,
        rewardInstanceId: String?,
        stateCode: String?,
        payload: Map<String, Any>
    )

    fun fetchRewardHistory(userId: String, chainId: String): Single<List<RewardProgress.StatefulReward>>

    fun rewardStateObservable(): Observable<RewardRepository.StateUpdate>

    fun syncEventObservable(): Observable<SessionState>

    /**
     * Returns one reward, while fetchRewardHistory and fetchRewardList return lists.
     */
    fun fetchReward(userId: String, chainId: String): Single<RewardProgress.StatefulReward>

    fun fetchRewardList(userId: String, chainId: String): Single<List<ScannedCode>>
}
