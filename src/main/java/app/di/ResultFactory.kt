package app.di

import app.identity.IdentityFacade
import app.product2.SearchContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A third view of the IdentityFacade binding, cast to SearchContract.SearchInteractor; throws if not
 * implemented.
 */
internal object ResultFactory : Function2<Scope, ParametersHolder, SearchContract.SearchInteractor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SearchContract.SearchInteractor = scope.get<IdentityFacade>(
        IdentityFacade::class,
        null,
    ) as SearchContract.SearchInteractor
}
