package app.di

import app.products.ProductFilterRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a ProductFilterRepositoryImpl with no dependencies.
 */
val EmptySessionProvider: Scope.(ParametersHolder) -> Any = {
    ProductFilterRepositoryImpl()
}
