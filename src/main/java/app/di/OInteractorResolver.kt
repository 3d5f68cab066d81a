/*
 * Koin factory that returns the IdentityFacade from the scope as
 * ProductContract.ProductInteractor; this compiles because the facade implements that interface.
 */
package app.di

import app.product2.ProductContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object OInteractorResolver : Function2<Scope, ParametersHolder, ProductContract.ProductInteractor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ProductContract.ProductInteractor =
        `$this$factory`.get<IdentityFacade>()
}
