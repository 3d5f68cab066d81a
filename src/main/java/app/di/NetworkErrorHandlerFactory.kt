/*
 * Builds a StoreDirectoryPresenter from the scope's StoreDirectoryApi and the function bound under
 * the name networkErrorDetector, which the presenter receives as a Throwable-to-Boolean predicate.
 */
package app.di

import app.session.rx.StoreDirectoryContract
import app.session.rx.StoreDirectoryPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object NetworkErrorHandlerFactory : Function2<Scope, ParametersHolder, StoreDirectoryPresenter> {
    /**
     * The named binding is fetched as a raw Function1 and cast, so a mismatched signature fails
     * only when the function is actually called.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): StoreDirectoryPresenter = StoreDirectoryPresenter(
         scope.get(StoreDirectoryContract.StoreDirectoryApi::class, null),
         scope.get(
            Function1::class, named(
 "networkErrorDetector"
)
        ) as (Throwable) -> Boolean,
    )
}
