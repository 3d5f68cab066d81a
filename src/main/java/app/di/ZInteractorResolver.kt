/*
 * Koin factory that returns the IdentityFacade from the scope as ErrorContracts.ProductApi; this
 * compiles because the facade implements that interface.
 */
package app.di

import app.product2.ErrorContracts
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ZInteractorResolver : Function2<Scope, ParametersHolder, ErrorContracts.ProductApi> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ErrorContracts.ProductApi =
        `$this$factory`.get<IdentityFacade>()
}
