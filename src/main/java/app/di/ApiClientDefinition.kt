package app.di

import app.http.HttpClientConfigurer
import capability.VersionCheckDataSource
import capabilityrx.LoyaltyCapabilityClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope

internal fun Scope.loyaltyCapabilityClient(): LoyaltyCapabilityClient {
    val okHttpClient: OkHttpClient = get()
    val environment = CurrentEnvironment(this)
    val httpClient = HttpClient(OkHttp, HttpClientConfigurer(okHttpClient))

    return LoyaltyCapabilityClient(
        VersionCheckDataSource(
            "SHOPPER_ANDROID",
            "5.0.3",
            httpClient,
            null,
            environment
        )
    )
}
