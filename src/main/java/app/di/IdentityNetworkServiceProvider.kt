/*
 * Builds the IdentityNetworkService through its create factory from the ServiceFactory and the
 * ApiErrors instance, both resolved from the scope.
 */
package app.di

import auth2.ApiErrors
import app.network2.ServiceFactory
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val IdentityNetworkServiceProvider: Scope.(ParametersHolder) -> IdentityNetworkService = {
    IdentityNetworkService.create(get<ServiceFactory>(), get<ApiErrors>())
}
