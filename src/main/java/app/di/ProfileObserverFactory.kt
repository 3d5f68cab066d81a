package app.di

import session.Keyed
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import app.identity.ProfileObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.store.FavoriteStoreRepository

// single
internal val DRequestFactory: Scope.(ParametersHolder) -> ProfileObserver = {
    ProfileObserver(
        get<FavoriteStoreRepository>(),
        get<BackgroundProfileUpdater>(),
        get<Keyed>()
    )
}
