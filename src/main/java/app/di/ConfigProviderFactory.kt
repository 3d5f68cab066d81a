package app.di

import app.session3.EnvironmentStore
import app.session3.SessionGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val ComStoreLookup: Scope.(ParametersHolder) -> EnvironmentStore = { it: ParametersHolder ->
    get<SessionGateway>()
}
