/*
 * Relays saved categories through an in-memory subject: each subscription to
 * saveFilterSortRequest's Completable emits one wrapped update, and getFilterUpdates returns that
 * same subject.
 */
package app.products

import app.product.Catalog as ProductCategory
import product.search.MerchandizedProductCategoryInfoUpdateImpl
import product.search.MerchandizedProductCategoryInfoUpdate as ProductCategoryUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.subjects.PublishSubject

class ProductFilterRepositoryImpl : ProductFilterRepository {

    /**
     * A PublishSubject keeps no history, so late subscribers miss earlier updates.
     */
    val updates = PublishSubject.create<ProductCategoryUpdate>()

    override fun saveFilterSortRequest(
        userId: String,
        chainId: String,
        identifier: String,
        request: ProductCategory
    ): Completable =
        CompletableFromAction {
            // Runs only on subscription; merely calling the method emits nothing.
            updates.onNext(MerchandizedProductCategoryInfoUpdateImpl(userId, chainId, identifier, request))
        }

    override fun getFilterUpdates(): Observable<ProductCategoryUpdate> = updates
}
