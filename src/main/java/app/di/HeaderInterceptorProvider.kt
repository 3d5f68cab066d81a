/*
 * Exposes the Interceptor qualified as "header interceptor" under its concrete type; the cast
 * throws if that binding is another Interceptor.
 */
package app.di

import app.network.RequestHeaderInterceptor
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

val HeaderInterceptorProvider = module {
    factory {
        get<Interceptor>(
            named("header interceptor"),
        ) as RequestHeaderInterceptor
    }
}
