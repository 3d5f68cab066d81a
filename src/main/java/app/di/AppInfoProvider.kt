package app.di

import android.os.Build
import app.network.RequestHeaderInterceptor
import app.network2.RequestMatcher
import okhttp3.Interceptor
import org.koin.dsl.module
import analytics.hooks.SessionSource

val AppInfoProvider = module {
    // Unqualified Interceptor binding; Build fields fall back to "unknown" when null so the header
    // values are never null.
    single<Interceptor> {
        RequestHeaderInterceptor(
            platform = "Android",
            version = "5.0.3",
            appId = "com.example.mobileapp",
            buildId = "5000301",
            osVersion = Build.VERSION.RELEASE ?: "unknown",
            device = Build.MODEL ?: "unknown",
            manufacturer = Build.MANUFACTURER ?: "unknown",
            idSource = EmptyStringProvider(),
            sessionSource = get<SessionSource>(),
            requestMatcher = get<RequestMatcher>(),
        )
    }
}
