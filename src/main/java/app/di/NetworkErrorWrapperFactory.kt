/*
 * Builds an IdentityPresenter from the scope's AccountRepository and the same networkErrorDetector
 * binding that the store directory presenter factory uses.
 */
package app.di

import accountflow.AccountContract
import accountflow.IdentityPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object NetworkErrorWrapperFactory : Function2<Scope, ParametersHolder, IdentityPresenter> {
    /**
     * Generic erasure means the cast checks only that the binding is a Function1. A wrong
     * parameter type surfaces later as a ClassCastException.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): IdentityPresenter = IdentityPresenter(
         scope.get(AccountContract.AccountRepository::class, null),
         scope.get(
            Function1::class, named(
 "networkErrorDetector"
)
        ) as (Throwable) -> Boolean,
    )
}
