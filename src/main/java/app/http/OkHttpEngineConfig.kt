/*
 * Points the OkHttp engine at an already built client, so its settings apply.
 */
package app.http

import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.OkHttpClient

class OkHttpEngineConfig(private val client: OkHttpClient) : (OkHttpConfig) -> Unit {
    override fun invoke(config: OkHttpConfig) {
        config.preconfigured = client
    }
}
