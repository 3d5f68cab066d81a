package app.di

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/** The "okhttp logging interceptor": OkHttp's logger at its default level, which logs nothing. */
internal val LoggingInterceptorDefinition: SingleDefinition<Interceptor> = {
    HttpLoggingInterceptor()
}
