package app.products

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import product.search.LookupKey
import product.search.SearchHistoryMatch

/**
 * The user's recent searches (ProfileStore keeps them in shared preferences). productsObservable
 * tells which term was added or removed.
 */
interface ProductsStore {
  val productsObservable: Observable<LookupKey>
  fun fetchTaxonomyNodes(accountId: String, itemKey: String): Single<List<SearchHistoryMatch>>
  fun clearProductCache(itemKey: String): Completable
  fun recordSearch(rawPhrase: String, value: String)
  fun refreshProducts(rawPhrase: String, value: String): Completable
  fun clearCacheFor(rawPhrase: String, value: String): Completable

  companion object {
    const val DEFAULT_VALUE: Int = 0
  }
}
