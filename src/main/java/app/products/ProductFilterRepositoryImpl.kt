package app.products

import app.product.ProductCategory
import app.product.actions.CategoryUpdatePublisher
import app.product.data.ProductCategoryUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.subjects.PublishSubject

class ProductFilterRepositoryImpl : ProductFilterRepository {

    /**
     * Every saved request is pushed into this stream, which getFilterUpdates exposes as is.
     */
    val updates = PublishSubject.create<ProductCategoryUpdate>()

    override fun saveFilterSortRequest(
        userId: String,
        chainId: String,
        identifier: String,
        request: ProductCategory
    ): Completable =
        CompletableFromAction(
            CategoryUpdatePublisher(this, request, userId, chainId, identifier)
        )

    override fun getFilterUpdates(): Observable<ProductCategoryUpdate> = updates
}
