/*
 * Adapts a coroutine-based RewardRepository to the Rx cache contract. Each write wraps one
 * repository call in rxCompletable and each read wraps one in rxSingle, while the state stream
 * turns the repository's shared flow into an Observable. These wrappers are cold, so the
 * repository call runs again on every subscription, and an exception it throws becomes the Rx
 * error.
 */
package loyalty.data2

import app.loyalty.data.RewardRepository
import scanning.RewardProgress
import scanning.ScannedCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

/**
 * As a data class, two wrappers around the same repository compare equal.
 */
internal data class WrappedCoroutinesLoyaltyCache(
    private val backing: RewardRepository,
) : RxLoyaltyCache {
    /**
     * The shared flow is converted to an observable on the Dispatchers.Default dispatcher.
     */
    override fun stateFlow(): Observable<RewardRepository.StateUpdate> =
        backing.updateSharedFlow().asObservable(Dispatchers.Default)

    /**
     * Completes once updatePurchaseState returns; the event sink orders its later steps on this.
     */
    override fun upsertRewardPurchaseState(
        userId: String,
        chainId: String,
        storeId: String?,
        canonicalId: String,
        purchaseState: RewardRepository.PurchaseState,
    ): Completable = rxCompletable { backing.updatePurchaseState(userId, chainId, storeId, canonicalId, purchaseState) }

    // Loaded for the given store id.
    override fun retrieveIssuedRewards(
        userId: String,
        chainId: String,
        storeId: String?,
    ): Single<List<ScannedCode>> = rxSingle { backing.loadRewardImages(userId, chainId, storeId) }

    /**
     * Completes once the repository has stored the loaded data; keep writes the session context
     * only after that.
     */
    override fun upsertFromLoyaltyData(
        userId: String,
        chainId: String,
        storeId: String?,
        loyaltyData: RewardProgress,
    ): Completable = rxCompletable { backing.updateLoyaltyData(userId, chainId, storeId, loyaltyData) }

    // Loaded for the given store id.
    override fun retrieveRewards(
        userId: String,
        chainId: String,
        storeId: String?,
    ): Single<List<RewardProgress.StatefulReward>> = rxSingle { backing.loadLoyaltyData(userId, chainId, storeId) }
}
