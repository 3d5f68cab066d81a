package app.di

import app.network2.ServiceFactory
import app.service.NetworkService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Koin single definition; the service is created once with 30-second read and write timeouts.
 */
internal object ServiceDefinition : Function2<Scope, ParametersHolder, NetworkService> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): NetworkService =
        `$this$single`.get<ServiceFactory>().create2(
            NetworkService::class.java,
            readTimeout = 30_000L,
            writeTimeout = 30_000L,
        )
}
