/*
 * Builds a ProfileStore under a fixed store name string, with SearchHistoryMatchFunction passed as
 * its trackSearch argument.
 */
package app.di

import android.content.Context
import product.search.SearchHistoryMatchFunction
import app.catalog.ProfileStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SearchHistoryProvider: Scope.(ParametersHolder) -> Any = {
    ProfileStore(
        get<Context>(),
        "swiftly_search_history",
        trackSearch = SearchHistoryMatchFunction
    )
}
