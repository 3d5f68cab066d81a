package app.catalog

import android.content.Context
import android.content.SharedPreferences
import app.rx.defaultObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import product.search.SingleLookupKey
import app.products.ProductsStore
import product.search.LookupKey
import product.search.SearchHistoryMatch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Uses the shared preferences to store the users recent searches
 * @param context the Context to be used with the shared preferences
 * @param profileKey the name to be used with the shared preferences
 * @param performOnScheduler the Scheduler the preference work runs on
 * @param trackSearch builds a history match from the current search and a stored value
 */
internal class ProfileStore(
    context: Context,
    val profileKey: String,
    val performOnScheduler: Scheduler = Schedulers.single(),
    val trackSearch: (String, String) -> SearchHistoryMatch?
) : ProductsStore {
    val applicationContext: Context = context.applicationContext
    val products = PublishSubject.create<LookupKey>()
    override val productsObservable: Observable<LookupKey>
        get() = products

    /**
     * Fire-and-forget: the write runs on performOnScheduler and errors go to the default observer.
     */
    override fun recordSearch(rawPhrase: String, value: String) {
        clearCacheFor(rawPhrase, value)
            .subscribe(defaultObserver())
    }

    /**
     * Loads the preference map, picks keys under the item prefix, then removes them per session.
     */
    override fun clearProductCache(itemKey: String): Completable = SingleFlatMapCompletable(
        SingleFlatMap(
            SingleFromCallable { prefs().all }.subscribeOn(performOnScheduler)
        ) { all: Map<String, *> ->
            SingleFromCallable { keysOf(all, itemKey) }.subscribeOn(Schedulers.computation())
        }
    ) { keysToRemove: List<String> ->
        // An empty key list completes at once and never touches the store.
        if (keysToRemove.isEmpty()) Completable.complete()
        else CompletableFromAction { removeKeys(keysToRemove, itemKey) }.subscribeOn(performOnScheduler)
    }

    /**
     * The stored keys of one user: those whose part before the first '|' is exactly userId.
     */
    private fun keysOf(all: Map<String, *>, userId: String): List<String> =
        all.keys.filter { key -> (if (key.indexOf('|') < 0) "" else key.substring(0, key.indexOf('|'))) == userId }

    /**
     * Removes the keys in one commit and tells observers the user's history was cleared.
     */
    private fun removeKeys(keys: List<String>, userId: String) {
        val editor = prefs().edit()
        keys.forEach { editor.remove(it) }
        if (editor.commit()) {
            products.onNext(SingleLookupKey(userId))
        }
    }

    /**
     * Mode 1 and mode 0 pick which PreferencesAction branch runs for the same phrase and value.
     */
    override fun clearCacheFor(rawPhrase: String, value: String): Completable = CompletableCreate(SearchTermWriter(this, rawPhrase, value, 1))
        .subscribeOn(performOnScheduler)

    override fun refreshProducts(
        rawPhrase: String,
        value: String
    ): Completable = CompletableCreate(SearchTermWriter(this, rawPhrase, value, 0))
        .subscribeOn(performOnScheduler)

    /**
     * Reads all preferences off the main thread, then maps them into matches for this account and
     * item key.
     */
    override fun fetchTaxonomyNodes(
        accountId: String,
        itemKey: String
    ): Single<List<SearchHistoryMatch>> = SingleFlatMap(
        SingleFromCallable { prefs().all }.subscribeOn(performOnScheduler)
    ) { all: Map<String, *> ->
        // This user's "timestamp|term" values, newest first, as matches for itemKey.
        SingleFromCallable {
            all.entries.asSequence()
                .filter(KeyPrefixFilter(normalizedKey(accountId, "")))
                .map(EntryValueMapper)
                .filter(IsStringFilter)
                .map { it as String }
                .map(SplitValueReference(this))
                .filter(ValidEntryFilter)
                .sortedWith(TimestampComparator<Any>())
                .mapNotNull(SearchResultMapper(this, itemKey))
                .toList()
        }
    }

    /**
     * Get the current shared preferences
     */
    fun prefs(): SharedPreferences = applicationContext.getSharedPreferences(profileKey, 0)

    /**
     * Gets a normalized preference key for this search text and phrase
     */
    fun normalizedKey(
        rawPhrase: String,
        value: String
    ) = value.lowercase()
        .let { normalized -> "$rawPhrase|$normalized" }
}
