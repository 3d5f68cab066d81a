/*
 * Exposes the object yielded by the scope's IdentityFacade binding as a
 * SearchContracts.SearchPresenter. The cast throws ClassCastException if that object does not
 * implement the interface.
 */
package app.di

import app.identity.IdentityFacade
import app.product2.SearchContracts
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedRouteFactory : Function2<Scope, ParametersHolder, SearchContracts.SearchPresenter> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SearchContracts.SearchPresenter = scope.get<IdentityFacade>(
        IdentityFacade::class,
        null,
    ) as SearchContracts.SearchPresenter
}
