/*
 * Declares the loyalty sync calls: two tracking methods that return nothing, and an observable
 * that carries the session states those syncs report.
 */
package loyalty.data2

import session.SessionState
import io.reactivex.Observable

internal interface LoyaltyEventSink {

    fun trackRewardPurchase(
        userId: String,
        chainId: String,
        storeId: String?,
        rewardId: String?,
        rewardName: String?,
        pastryRewardId: String?,
        canonicalId: String,
        isPastryOffer: Boolean,
        extra: Map<String, Any>,
    )

    fun trackRewardRedeem(
        userId: String,
        chainId: String,
        storeId: String?,
        stampCollectionId: String?,
        stampCollectionName: String?,
        stampRewardId: String?,
        extra: Map<String, Any>,
    )

    /**
     * Callers follow the outcome of the tracking calls only through this stream.
     */
    fun syncEventObservable(): Observable<SessionState>
}
