/*
 * Koin factory that returns the IdentityFacade from the scope as ErrorContract.ErrorInteractor;
 * this compiles because the facade implements that interface.
 */
package app.di

import app.product2.ErrorContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LdResolverFactory : Function2<Scope, ParametersHolder, ErrorContract.ErrorInteractor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ErrorContract.ErrorInteractor =
        `$this$factory`.get<IdentityFacade>()
}
