package app.di

import analytics.hooks.SessionContextSource
import app.store.ChainRepository
import app.datasources.EventSource
import app.store.FavoriteStoreRepository
import app.store.PrepState
import app.store.SessionGateway
import app.datasources.UserStoreSource
import app.session3.SessionManager
import app.stores.StoreInfoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The repository takes eight collaborators positionally; several are session-related, so
 * reordering arguments can compile yet pass the wrong source.
 */
val StoreLocationProvider: Scope.(ParametersHolder) -> Any = {
    StoreInfoRepository(
        get<SessionManager>(),
        get<ChainRepository>(),
        get<SessionGateway>(),
        get<EventSource>(),
        get<PrepState>(),
        get<FavoriteStoreRepository>(),
        get<SessionContextSource>(),
        get<UserStoreSource>()
    )
}
