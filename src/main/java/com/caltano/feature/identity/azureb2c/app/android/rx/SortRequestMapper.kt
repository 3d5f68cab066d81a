package com.caltano.feature.identity.azureb2c.app.android.rx

import app.product.data.ProductFilterSortRequest
import app.products.ProductFilterSortRequestData
import io.reactivex.functions.Function
import session.UserSessionContext

/**
 * The sort request the update stores: its user and the identifier saveSortRequest wrote.
 */
object SortRequestMapper : Function<UserSessionContext.UserSessionUpdate, ProductFilterSortRequest> {
    override fun apply(update: UserSessionContext.UserSessionUpdate): ProductFilterSortRequest =
        ProductFilterSortRequestData(
            update.userId,
            update.current.getValue("com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST") as String
        )
}
