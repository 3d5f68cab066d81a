/*
 * An Rx cache contract for loyalty rewards keyed by user, chain and an optional store: writes
 * return Completable, reads return Single, and stateFlow streams the state updates.
 */
package loyalty.data2

import app.loyalty.data.RewardRepository
import scanning.RewardProgress
import scanning.ScannedCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal interface RxLoyaltyCache {

    fun stateFlow(): Observable<RewardRepository.StateUpdate>

    /**
     * The event sink calls this before the remote purchase fetch and again after it, with the
     * resulting state.
     */
    fun upsertRewardPurchaseState(
        userId: String,
        chainId: String,
        storeId: String?,
        canonicalId: String,
        purchaseState: RewardRepository.PurchaseState,
    ): Completable

    fun retrieveIssuedRewards(
        userId: String,
        chainId: String,
        storeId: String?,
    ): Single<List<ScannedCode>>

    fun upsertFromLoyaltyData(
        userId: String,
        chainId: String,
        storeId: String?,
        loyaltyData: RewardProgress,
    ): Completable

    fun retrieveRewards(
        userId: String,
        chainId: String,
        storeId: String?,
    ): Single<List<RewardProgress.StatefulReward>>
}
