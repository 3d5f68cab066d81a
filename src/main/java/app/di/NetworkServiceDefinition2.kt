/*
 * Koin definition that creates a RetrofitServiceFactory from a base URL authority, a client and a
 * Retrofit builder, each resolved from the scope by the type of its constructor parameter.
 */
package app.di

import app.network2.RetrofitServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NetworkServiceDefinition2 : Function2<Scope, ParametersHolder, RetrofitServiceFactory> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): RetrofitServiceFactory =
        RetrofitServiceFactory(
            baseUrlAuthority = `$this$single`.get(),
            client = `$this$single`.get(),
            retrofitBuilder = `$this$single`.get(),
        )
}
