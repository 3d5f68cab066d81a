package app.di

import analytics.hooks.SessionContextSource
import app.store.ChainRepository
import app.store.EventSource
import app.store.FavoriteStoreRepository
import app.store.PrepState
import app.store.SessionGateway
import app.store.SessionInfoSource as UserStoreSource
import app.session3.SessionManager
import app.session.rx.StoreDirectoryGatewayImpl as StoreInfoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The store directory gateway takes eight collaborators, passed by name since several are
 * session-related.
 */
val StoreLocationProvider: Scope.(ParametersHolder) -> Any = {
    StoreInfoRepository(
        sessionManager = get<SessionManager>(),
        chainRepository = get<ChainRepository>(),
        storeRepository = get<SessionGateway>(),
        searchRepository = get<EventSource>(),
        markerCountProvider = get<PrepState>(),
        favoriteStoreRepository = get<FavoriteStoreRepository>(),
        storeSearchRepository = get<SessionContextSource>(),
        storeLocationProvider = get<UserStoreSource>()
    )
}
