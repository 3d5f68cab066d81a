/*
 * Keeps one DataStore per user, chain and taxonomy for cached taxonomy trees, opening each on
 * first use and reusing it from a map. Reads and writes get their store through loadSessions,
 * which opens it on the single Rx scheduler. A session stream disposes the stores of other
 * user/chain pairs whenever the pair changes. Reads return the tree only when a record was written
 * and the expiry check accepts its time; otherwise they fail with NotFoundException.
 */
package identity

import android.content.Context
import androidx.datastore.rxjava2.RxDataStore
import androidx.datastore.rxjava2.RxDataStoreBuilder
import logging.Logger2
import java.time.OffsetDateTime
import session.NotFoundException
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import session.SessionInfo
import subscribers.userProviderLoader
import app.taxonomy.TaxonomyTree
import app.taxonomy4.TaxonomyApi as TaxonomySource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class SessionRepository(
    context: Context,
    sessionInfoChangeObservable: Observable<SessionInfo>,
    private val storage: TaxonomySource.ExpiryCheck
) : TaxonomySource.RemoteTaxonomySource {

    /**
     * Only the application context is kept, so the stores opened later do not hold the context
     * that was passed in.
     */
    private val context = context.applicationContext

    /**
     * Open stores keyed by file name; the map is read and changed only inside callables run on
     * Schedulers.single(), so lookups and evictions run one at a time.
     */
    private val cache: MutableMap<String, RxDataStore<TaxonomyCache>> = mutableMapOf()

    /**
     * Eviction fires only when the user or chain changes, so repeated emissions for the same pair
     * leave the stores open.
     */
    init {
        sessionInfoChangeObservable
            .distinctUntilChanged { old: SessionInfo, new: SessionInfo -> old.userId == new.userId && old.chainId == new.chainId }
            .flatMapCompletable { session: SessionInfo -> evictOtherSessions(session.userId, session.chainId) }
            .subscribe(userProviderLoader())
    }

    internal fun buildKey(chainId: String, siteId: String) = "$chainId-$siteId"

    /**
     * Callers pass the taxonomy id as the third id, and it becomes part of the file name; errors
     * are logged with a context tag and still reach the subscriber.
     */
    internal fun loadSessions(
        userId: String,
        chainId: String,
        siteId: String
    ): Single<RxDataStore<TaxonomyCache>> =
        SingleDoOnError(
            SingleFromCallable { storeFor(userId, chainId, siteId) }
                .subscribeOn(Schedulers.single()),
            { e: Throwable -> Logger2.logError(e, mapOf("context" to "retrieving TaxonomyDatStore")) }
        )

    /**
     * Replaces the record with the tree stamped with the current time and completes once the write
     * finishes.
     */
    override fun submitNodeSelection(
        userId: String,
        chainId: String,
        taxonomyId: String,
        tree: TaxonomyTree
    ): Completable =
        SingleFlatMapCompletable(loadSessions(userId, chainId, taxonomyId)) { store: RxDataStore<TaxonomyCache> ->
            store.updateDataAsync { Single.fromCallable { tree.toTaxonomyCache(OffsetDateTime.now()) } }.ignoreElement()
        }

    /**
     * Only the first value the store emits is checked; a never-written store holds the default
     * record, whose offset is empty, so the read fails.
     */
    override fun fetchNodeDetails(
        userId: String,
        chainId: String,
        taxonomyId: String
    ): Single<TaxonomyTree> =
        SingleFlatMap(
            SingleFlatMap(loadSessions(userId, chainId, taxonomyId)) { store: RxDataStore<TaxonomyCache> -> store.data().firstOrError() }
        ) { cache: TaxonomyCache ->
            // The check answers true while the record is fresh enough to use; a record never written (no offset) is none.
            if (cache.cachedTimeZoneOffsetId_.isNotEmpty() && storage.isExpired(cache.cachedAt())) Single.just(cache.toTaxonomyTree())
            else Single.error(NotFoundException("expired cache", null))
        }

    /**
     * The data store of one user's taxonomy in a chain, opened once and kept.
     */
    private fun storeFor(userId: String, chainId: String, taxonomyId: String): RxDataStore<TaxonomyCache> {
        // For user u1, chain c2 and taxonomy t3 this gives u1-c2-t3.proto, which starts with the
        // u1-c2- prefix that eviction keeps.
        val storeKey = buildKey(userId, chainId) + "-" + taxonomyId + ".proto"
        return cache.getOrPut(storeKey) { RxDataStoreBuilder(context, storeKey, SessionInfoSerializer).build() }
    }

    /**
     * Drops and shuts down the stores of every other user and chain.
     */
    private fun evictOtherSessions(userId: String, chainId: String): Completable =
        SingleFromCallable {
            val key = buildKey(userId, chainId)
            // Selects for eviction every entry not prefixed by the current user-chain key plus a
            // hyphen.
            val evicted = cache.filterKeys { !it.startsWith("$key-") }
            evicted.keys.forEach { cache.remove(it) }
            evicted.values.toList()
        }.subscribeOn(Schedulers.single()).flatMapCompletable { stores: List<RxDataStore<TaxonomyCache>> ->
            Completable.fromAction { stores.forEach { store -> store.dispose() } }
        }
}
