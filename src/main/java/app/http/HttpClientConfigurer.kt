/*
 * Sets up a Ktor client on a supplied OkHttpClient with JSON body handling.
 */
package app.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.features.json.JsonFeature
import okhttp3.OkHttpClient

class HttpClientConfigurer(private val client: OkHttpClient) : (HttpClientConfig<OkHttpConfig>) -> Unit {

    override fun invoke(config: HttpClientConfig<OkHttpConfig>) {
        // The engine reuses the given client rather than building one.
        config.engine(OkHttpEngineConfig(client))
        config.install(JsonFeature, JsonContentNegotiationConfig)
    }

}
