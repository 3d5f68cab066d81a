/*
 * Constructs nothing itself; returns whatever IdentityFacade the scope resolves, typed as Any.
 */
package app.di

import app.identity.IdentityFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ResolvingProvider: Scope.(ParametersHolder) -> Any = {
    get<IdentityFacade>()
}
