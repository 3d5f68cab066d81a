/*
 * Registers one shared OkHttp interceptor that adds fixed app identity values and device details
 * to requests, with the session source and request matcher taken from the Koin graph.
 */
package app.di

import android.os.Build
import app.network.RequestHeaderInterceptor
import app.network2.RequestMatcher
import okhttp3.Interceptor
import org.koin.dsl.module
import analytics.hooks.SessionSource

val AppInfoProvider = module {
    single<Interceptor> {
        // If a Build field is null, the elvis fallback passes the literal "unknown" instead of
        // null.
        RequestHeaderInterceptor(
            appId = "Android",
            appVersion = "5.0.3",
            bundleId = "com.example.mobileapp",
            buildNumber = "5000301",
            osVersion = Build.VERSION.RELEASE ?: "unknown",
            deviceName = Build.MODEL ?: "unknown",
            deviceBrand = Build.MANUFACTURER ?: "unknown",
            authTokenProvider = EmptyStringProvider(),
            sessionInfoDataSource = get<SessionSource>(),
            requestFilter = get<RequestMatcher>(),
        )
    }
}
