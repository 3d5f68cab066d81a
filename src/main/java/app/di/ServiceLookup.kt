package app.di

import app.identity.IdentityFacade
import identityflow.IdentityFlowContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// single
internal val ChainConfigContainer: Scope.(ParametersHolder) -> IdentityFlowContract.Interactor = { it: ParametersHolder ->
    get<IdentityFacade>()
}
