package app.products

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import products.model.ProductsStoreEvent
import product.search.SearchHistoryMatch

/**
 * All nullable ids are passed through as given, so implementations must accept null for any of
 * them.
 */
interface ProductsStore {
  fun storeChanges(): Observable<ProductsStoreEvent>
  fun loadItems(taxonomyId: String?, nodeId: String?): Single<List<SearchHistoryMatch>>
  fun clearItems(taxonomyId: String?, productBarcode: String?): Completable
  fun refresh(taxonomyId: String?, nodeId: String?)
  fun removeItem(productBarcode: String?): Completable
  fun addItem(eventScreenName: String?, sourceName: String?): Completable

  companion object {
    const val DEFAULT_VALUE: Int = 0
  }
}
