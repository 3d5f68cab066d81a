package app.products

import app.product.ProductCategory
import app.product.actions.CategoryUpdatePublisher
import app.product.data.ProductCategoryUpdate
import uk.b_2
import uk.n_2

class ProductFilterRepositoryImpl : ProductFilterRepository {

    /**
     * Every saved request is pushed into this stream, which getFilterUpdates exposes as is.
     */
    val updates = sl.a_2<ProductCategoryUpdate>()

    override fun saveFilterSortRequest(
        userId: String,
        chainId: String,
        identifier: String,
        request: ProductCategory
    ): b_2 =
        dl.f_2(
            CategoryUpdatePublisher(this, request, userId, chainId, identifier)
        )

    override fun getFilterUpdates(): n_2<ProductCategoryUpdate> = updates
}
