/*
 * Produces ApiErrors through its createDefault extension, feeding it the session auth source, the
 * identity data source and the session source from the current scope.
 */
package app.di

import analytics.hooks.SessionSource
import auth2.ApiErrors
import app.network2.SessionAuthSource
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.net.createDefault
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthorizedRequesterProvider: Scope.(ParametersHolder) -> ApiErrors = {
    ApiErrors.createDefault(
        get<SessionAuthSource>(),
        get<IdentityDataSource>(),
        get<SessionSource>()
    )
}
