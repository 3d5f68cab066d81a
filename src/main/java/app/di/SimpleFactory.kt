/*
 * Returns whatever the IdentityFacade binding yields, viewed as a StoreSearchView. The cast throws
 * if the facade does not implement that view.
 */
package app.di

import app.identity.IdentityFacade
import store.search.StoreSearchView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimpleFactory : Function2<Scope, ParametersHolder, StoreSearchView> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): StoreSearchView = scope.get<IdentityFacade>(
        IdentityFacade::class,
        null,
    ) as StoreSearchView
}
