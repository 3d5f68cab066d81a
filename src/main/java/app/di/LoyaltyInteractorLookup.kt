package app.di

import app.identity.IdentityFacade
import app.loyalty.LoyaltyContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val ErrorResponseLookup: Scope.(ParametersHolder) -> LoyaltyContract.LoyaltyApi = {
    get<IdentityFacade>()
}
