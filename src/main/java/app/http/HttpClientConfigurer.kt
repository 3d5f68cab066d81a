package app.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.features.json.JsonFeature
import okhttp3.OkHttpClient

/**
 * Sets the OkHttp engine first, then installs JSON support, so bodies use the shared settings.
 */
class HttpClientConfigurer(private val client: OkHttpClient) : (HttpClientConfig<*>) -> Unit {

    override fun invoke(config: HttpClientConfig<*>) {
        config.engine(OkHttpEngineConfig(client))
        config.install(JsonFeature, JsonContentNegotiationConfig)
    }

}
