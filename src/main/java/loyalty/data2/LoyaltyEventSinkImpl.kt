/*
 * Runs loyalty syncs against the remote service and keeps the results in the reward cache and the
 * user's session context. A purchase first marks the reward restored in the cache, then fetches
 * its purchase state and records it as added or removed, and then loads loyalty data; a redeem
 * loads loyalty data directly. Both paths end in keep, which writes the cache before the session
 * context. Each chain is passed to emitSessionEvents with the one shared subject. The track calls
 * subscribe by themselves and return at once, so results reach callers only through
 * syncEventObservable.
 */
package loyalty.data2

import analytics.hooks.SessionContextSource
import io.reactivex.internal.operators.single.SingleDelayWithCompletable
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import app.loyalty.data.RewardRepository
import app.rx.applySchedulers
import app.rx.defaultObserver
import session.SessionState
import io.reactivex.subjects.PublishSubject
import events.emitSessionEvents
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import scanning.RewardProgress

internal class LoyaltyEventSinkImpl constructor(
    private val cache: RxLoyaltyCache,
    private val remote: LoyaltyRemote,
    private val tracker: SessionContextSource,
) : LoyaltyEventSink {

    /**
     * Shared by both track methods; a PublishSubject does not replay, so a subscriber sees only
     * the events emitted after it subscribes.
     */
    private val syncEvents = PublishSubject.create<SessionState>()

    override fun trackRewardPurchase(
        userId: String,
        chainId: String,
        storeId: String?,
        rewardId: String?,
        rewardName: String?,
        pastryRewardId: String?,
        canonicalId: String,
        isPastryOffer: Boolean,
        extra: Map<String, Any>,
    ) {
        // Copies the caller's extras and then sets the user, chain and canonical keys, so a caller
        // value under the same key is replaced; the store key is added only when storeId is
        // non-null.
        val baseExtra = extra.toMutableMap().apply {
            this["extra_user_id"] = userId
            this["extra_chain_id"] = chainId
            storeId?.let { this["com.caltano.feature.loyalty.data.EXTRA_REWARD_STORE_ID"] = it }
            this["com.caltano.feature.loyalty.data.EXTRA_REWARD_CANONICAL_ID"] = canonicalId
        }.toMap()

        // Only built here; nothing is written until the delay operator below subscribes to it.
        val setCachePurchaseState =
            cache.upsertRewardPurchaseState(
                userId, chainId, storeId, canonicalId, RewardRepository.PurchaseStateRestored)

        // The store id is sent as the loyalty id, with no signature.
        val purchaseState = remote
            .fetchPurchaseState(
                userId = userId, loyaltyId = storeId, canonicalId = canonicalId, signature = null)
            .applySchedulers()
            // A purchase made marks the reward added with its code; a refused or failed one marks
            // it removed, so it can be added again, and fails the sync.
            .flatMap { caption ->
                cache.upsertRewardPurchaseState(userId, chainId, storeId, canonicalId,
                    RewardRepository.PurchaseStateAdded(caption.subtitle, caption.title, caption.expiryMillis)).toSingleDefault(caption)
            }
            .onErrorResumeNext { error: Throwable ->
                cache.upsertRewardPurchaseState(userId, chainId, storeId, canonicalId, RewardRepository.PurchaseStateRemoved)
                    .andThen(Single.error(error))
            }

        // The purchase state is passed on once the cache update has completed.
        val afterCacheUpdate = SingleDelayWithCompletable(purchaseState, setCachePurchaseState)

        // Runs only if the purchase state was fetched and cached; an error from either step skips
        // this fetch. Here rewardId, rewardName and pastryRewardId fill the canonical, item and
        // purchase-request slots, not the canonicalId parameter.
        val loyaltyData = SingleFlatMap(afterCacheUpdate) { _ ->
            remote.fetchLoyaltyData(
                userId = userId,
                loyaltyId = storeId,
                canonicalId = rewardId,
                itemId = rewardName,
                purchaseRequestId = pastryRewardId,
                signature = null,
            )
        }

        // The loyalty data is stored through keep before the chain completes; defaultObserver
        // takes the terminal event because nothing is returned to the caller.
        SingleFlatMapCompletable(loyaltyData) { data -> keep(userId, chainId, storeId, data) }.emitSessionEvents(
            syncEvents,
            439049,
            baseExtra,
        ).subscribe(defaultObserver())
    }

    /**
     * Same flow as a purchase but without the purchase-state step or the restored marker.
     */
    override fun trackRewardRedeem(
        userId: String,
        chainId: String,
        storeId: String?,
        stampCollectionId: String?,
        stampCollectionName: String?,
        stampRewardId: String?,
        extra: Map<String, Any>,
    ) {
        // Same extras as a purchase, minus the canonical id key.
        val baseExtra = extra.toMutableMap().apply {
            this["extra_user_id"] = userId
            this["extra_chain_id"] = chainId
            storeId?.let { this["com.caltano.feature.loyalty.data.EXTRA_REWARD_STORE_ID"] = it }
        }.toMap()

        // The stamp collection id, name and reward id fill the canonical, item and
        // purchase-request slots.
        val loyaltyData = remote
            .fetchLoyaltyData(
                userId = userId,
                loyaltyId = storeId,
                canonicalId = stampCollectionId,
                itemId = stampCollectionName,
                purchaseRequestId = stampRewardId,
                signature = null,
            )

        // Reuses the purchase pipeline's tail with a different numeric argument to
        // emitSessionEvents.
        SingleFlatMapCompletable(loyaltyData) { data -> keep(userId, chainId, storeId, data) }.emitSessionEvents(
            syncEvents,
            439048,
            baseExtra,
        ).subscribe(defaultObserver())
    }

    /**
     * Exposes the subject itself, typed as a plain Observable so callers cannot push into it.
     */
    override fun syncEventObservable(): Observable<SessionState> = syncEvents

    /**
     * Writes loaded loyalty data to the cache, then into the shopper's session context (under the
     * key the rewards screen watches and the facade's clearLoyaltyData removes).
     */
    private fun keep(userId: String, chainId: String, storeId: String?, data: RewardProgress): Completable =
        cache.upsertFromLoyaltyData(userId, chainId, storeId, data)
            .andThen(tracker.upsertValue(userId, KEY_LOYALTY_DATA, data))

    private companion object {
        // The session-context key that keep writes loyalty data under.
        const val KEY_LOYALTY_DATA = "com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA"
    }
}
