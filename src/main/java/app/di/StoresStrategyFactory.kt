package app.di

import authority.EnvironmentAuthority
import app.network2.ServiceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import stores.StoresStrategy
import userstore.StoreDirectory

// single
internal val EventMergeStrategyAccessorFactory: Scope.(ParametersHolder) -> StoresStrategy = {
    val environmentAuthority = get<EnvironmentAuthority>()
    val networkServiceFactory = get<ServiceFactory>()
    val cache = get<StoreDirectory.Cache>()
    StoresStrategy(environmentAuthority, cache, networkServiceFactory)
}
