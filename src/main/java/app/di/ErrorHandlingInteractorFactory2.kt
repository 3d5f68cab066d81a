/*
 * Koin factory that builds a new ProductSyncController on each call, using an interactor resolved
 * by type from the scope and passing isNetworkError as its errorPredicate.
 */
package app.di

import app.product2.ProductSyncController
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ErrorHandlingInteractorFactory2 : Function2<Scope, ParametersHolder, ProductSyncController> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ProductSyncController =
        ProductSyncController(
            interactor = `$this$factory`.get(),
            errorPredicate = isNetworkError,
        )
}
