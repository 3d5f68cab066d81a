/*
 * Builds a ProductFilterService from the SessionSource and SessionContextSource resolved in the
 * current scope, in that order.
 */
package app.di

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import app.products.ProductFilterService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SessionInfoProvider: Scope.(ParametersHolder) -> Any = {
    ProductFilterService(
        get<SessionSource>(),
        get<SessionContextSource>()
    )
}
