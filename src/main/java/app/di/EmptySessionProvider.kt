package app.di

import app.products.ProductSearchResultStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a ProductSearchResultStore with no dependencies.
 */
val EmptySessionProvider: Scope.(ParametersHolder) -> Any = {
    ProductSearchResultStore()
}
