package app.di

import loyaltydata.LoyaltyRepository
import app.network2.ServiceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import requests.AuthorizedRequester

// single
internal val LoyaltyApi: Scope.(ParametersHolder) -> LoyaltyRepository = { it: ParametersHolder ->
    LoyaltyRepository(get<AuthorizedRequester>(), get<ServiceFactory>())
}
