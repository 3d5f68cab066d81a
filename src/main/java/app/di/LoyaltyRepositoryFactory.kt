package app.di

import loyalty.data.LoyaltyRepository
import app.network2.ServiceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import auth2.ApiErrors

// single
internal val LoyaltyApi: Scope.(ParametersHolder) -> LoyaltyRepository = { it: ParametersHolder ->
    LoyaltyRepository(get<ApiErrors>(), get<ServiceFactory>())
}
