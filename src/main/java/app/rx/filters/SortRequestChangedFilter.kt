package app.rx.filters

import io.reactivex.functions.Predicate
import session.UserSessionContext

/**
 * Passes updates that store a new sort request; removals (clearSortRequest) are dropped.
 */
object SortRequestChangedFilter : Predicate<UserSessionContext.UserSessionUpdate> {
    override fun test(update: UserSessionContext.UserSessionUpdate): Boolean =
        update.hasChanged("com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST") &&
            !update.wasRemoved("com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST")
}
