package app.di

import session.Keyed
import app.network2.ServiceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import store.data.ChainConfigRepository
import app.store.SessionGateway

// single
internal val EventMergeStrategyAccessorFactory: Scope.(ParametersHolder) -> ChainConfigRepository = {
    val environmentAuthority = get<Keyed>()
    val networkServiceFactory = get<ServiceFactory>()
    val cache = get<SessionGateway.SessionWriter>()
    ChainConfigRepository(environmentAuthority, cache, networkServiceFactory)
}
