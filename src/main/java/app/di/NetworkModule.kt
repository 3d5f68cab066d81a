/*
 * Builds the app's networking graph as Koin singletons: session writer, API errors, auth source,
 * service factory, OkHttp client, cache, Retrofit builder, Moshi and the identity network service.
 * It pulls in three other modules and aliases two of their interceptors under the string
 * qualifiers that other definitions resolve them by.
 */
package app.di

import app.service.NetworkService
import auth2.ApiErrors
import app.network.RequestHeaderInterceptor
import app.network2.RequestMatcher
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import app.store.SessionGateway
import com.squareup.moshi.Moshi
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import searchdata.ProductSearchDataSource

val NetworkModule = module {

    // Each single is created once on first request and then shared, so every consumer sees the
    // same session writer, client and services.
    single<SessionGateway.SessionWriter>(definition = ChainConfigProvider)
    single<ApiErrors>(definition = AuthorizedRequesterProvider)
    single<SessionAuthSource>(definition = ApiKeyProviderDefinition)
    single<ServiceFactory>(definition = NetworkServiceDefinition2)
    single<NetworkService>(definition = ServiceDefinition)
    single<OkHttpClient>(definition = HttpClientDefinition)
    // Aliases are resolved lazily on first request. They rely on these included modules being
    // loaded together with this one, not on the order in the file.
    includes(AppInfoProvider)
    // AppInfoProvider binds the header interceptor without a name; this gives it the one that
    // HeaderInterceptorProvider resolves it by.
    single<Interceptor>(named("header interceptor")) { get<Interceptor>() }
    includes(HeaderInterceptorProvider)
    includes(DataSourceProvider)
    // DataSourceProvider binds the ad context override interceptor by its class; this gives it the
    // name HttpClientDefinition resolves it by.
    single<Interceptor>(named("ad context override interceptor")) { get<ProductSearchDataSource>() }
    single<RequestMatcher>(definition = EnvironmentUrlsFactory)
    // Qualifier strings must match the named() argument that consumers pass exactly. A mismatch
    // shows up only when the binding is resolved.
    single<Interceptor>(named("okhttp logging interceptor"), definition = LoggingInterceptorDefinition)
    single<Interceptor>(named("network status interceptor"), definition = IdentityRepositoryDefinition)
    single<Cache>(definition = HttpCacheDefinition)
    single<Retrofit.Builder>(definition = RetrofitBuilderDefinition)
    single<Converter.Factory>(definition = MoshiConverterFactoryDefinition)
    single<Moshi>(definition = MoshiDefinition)
    single<IdentityNetworkService>(definition = IdentityNetworkServiceProvider)
    // This is the only factory in this module, so each injection gets a new updater while
    // everything above stays shared.
    factory<BackgroundProfileUpdater>(definition = ProfileUpdaterProvider)

} // end module
