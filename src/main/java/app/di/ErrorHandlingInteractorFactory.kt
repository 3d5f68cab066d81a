/*
 * Builds a ProductPresenterImpl from the scope's ProductInteractor binding, followed by
 * isNetworkError, isRateLimited and NoOpSummaryHandler, passed positionally.
 */
package app.di

import app.product2.NoOpSummaryHandler
import app.product2.ProductContract
import app.product2.ProductPresenterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorHandlingInteractorFactory : Function2<Scope, ParametersHolder, ProductPresenterImpl> {
    /**
     * Only the interactor comes from the scope. The other three arguments are fixed references, so
     * changing them means editing those declarations.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): ProductPresenterImpl = ProductPresenterImpl(
        scope.get(ProductContract.ProductInteractor::class, null),
        isNetworkError,
        isRateLimited,
        NoOpSummaryHandler,
    )
}
