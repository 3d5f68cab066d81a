package app.di

import com.caltano.feature.identity.data.rx.UserProfileDataSource
import app.identity.CachingProfileSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// single
internal val Config: Scope.(ParametersHolder) -> CachingProfileSource = { it: ParametersHolder ->
    CachingProfileSource(get<UserProfileDataSource>())
}
