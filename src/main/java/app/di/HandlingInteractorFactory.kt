/*
 * Koin factory that builds a ProductScanPresenter on each call, using an interactor resolved by
 * type from the scope and passing isNetworkError as its retryPredicate.
 */
package app.di

import app.product2.ProductScanPresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HandlingInteractorFactory : Function2<Scope, ParametersHolder, ProductScanPresenter> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ProductScanPresenter =
        ProductScanPresenter(
            interactor = `$this$factory`.get(),
            retryPredicate = isNetworkError,
        )
}
