/*
 * Builds a version-check data source for Rx callers. It uses a Ktor HttpClient on the OkHttp
 * engine, configured from the OkHttpClient that the Koin scope provides.
 */
package app.di

import app.http.HttpClientConfigurer
import app.http.VersionCheckDataSource
import app.versioncheck.RxVersionCheckDataSource
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope

internal fun Scope.loyaltyCapabilityClient(): RxVersionCheckDataSource {
    val okHttpClient: OkHttpClient = get()
    val environment = AuthorityProviderLambda(this)
    val httpClient = HttpClient(OkHttp, HttpClientConfigurer(okHttpClient))

    // The client is identified by a fixed name and version string, and the fourth argument is
    // passed as null.
    return RxVersionCheckDataSource(
        VersionCheckDataSource(
            "SHOPPER_ANDROID",
            "5.0.3",
            httpClient,
            null,
            environment
        )
    )
}
