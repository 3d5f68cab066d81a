/*
 * Builds the OkHttpClient from parts resolved through Koin: the RequestHeaderInterceptor, three
 * Interceptors selected by name qualifiers, and a cache resolved by type. OkHttp runs application
 * interceptors in the order they are added, so logging sees requests after the header interceptor
 * has changed them. Each qualifier string must match its registration exactly, or get() throws.
 */
package app.di

import app.network.RequestHeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HttpClientDefinition : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(`$this$single`.get<RequestHeaderInterceptor>())
            .addInterceptor(`$this$single`.get<Interceptor>(qualifier = named(name = "okhttp logging interceptor")))
            .addInterceptor(`$this$single`.get<Interceptor>(qualifier = named(name = "ad context override interceptor")))
            .addInterceptor(`$this$single`.get<Interceptor>(qualifier = named(name = "network status interceptor")))
            .cache(`$this$single`.get())
            .build()
}
