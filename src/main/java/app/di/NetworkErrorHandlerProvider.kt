package app.di

import app.product2.SearchEventHandler
import app.products.ProductSearch.SearchPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Wires the search presenter with the shared network-error and rate-limit predicates from
 * AppModules.
 */
val NetworkErrorHandlerProvider: Scope.(ParametersHolder) -> Any = {
    SearchEventHandler(
        get<SearchPresenter>(),
        isNetworkError,
        isRateLimited
    )
}
