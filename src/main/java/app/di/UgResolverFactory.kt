/*
 * Koin factory that returns the scope's IdentityFacade as UgContract.UgInteractor; this compiles
 * because the facade implements that interface.
 */
package app.di

import app.ug.UgContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object UgResolverFactory : Function2<Scope, ParametersHolder, UgContract.UgInteractor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): UgContract.UgInteractor =
        `$this$factory`.get<IdentityFacade>()
}
