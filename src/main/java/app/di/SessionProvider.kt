/*
 * Builds a ProductSearchResultStoreImpl from the scope's SessionContextSource and SessionSource,
 * in the reverse order of ProductFilterService's arguments.
 */
package app.di

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import app.products.ProductSearchResultStoreImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SessionProvider: Scope.(ParametersHolder) -> Any = {
    ProductSearchResultStoreImpl(
        get<SessionContextSource>(),
        get<SessionSource>()
    )
}
