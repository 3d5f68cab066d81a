package app.network2

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Service factory that builds a service from a
 * Retrofit instance.
 */
class RetrofitServiceFactory(baseUrlAuthority: SessionAuthSource,
                             client: OkHttpClient,
                             retrofitBuilder: Retrofit.Builder): ServiceFactory {

    /**
     * Create a retrofit service instance.
     * @param service The specific retrofit service to create
     * @param host An optional host override for this service
     * @param readTimeout An optional read timeout to use for this service
     * @param writeTimeout An optional write timeout to use for this service
     * @return The service
     */
    override fun <T> create2(service: Class<T>, host: String?,
                             readTimeout: Long?, writeTimeout: Long?): T {
        // With no host override, the provider's base URL is read again on every call, so each new
        // service picks up its current value.
        val actualHost = host ?: baseUrlProvider.baseUrl()
        // The shared client is reused unless a timeout is given; then a derived client carries the
        // override, e.g. readTimeout 30000 means 30 seconds.
        val actualClient = if (readTimeout != null || writeTimeout != null) {
            val builder = client.newBuilder()
            // A null timeout keeps the shared client's value for that direction.
            readTimeout?.let { builder.readTimeout(it, TimeUnit.MILLISECONDS) }
            writeTimeout?.let { builder.writeTimeout(it, TimeUnit.MILLISECONDS) }
            builder.build()
        } else {
            client
        }

        // The builder is shared across calls, so the base URL and client are set on every call and
        // never carried over from an earlier one.
        return retrofitBuilder
                .baseUrl(actualHost)
                .client(actualClient)
                .baseUrl(actualHost)
                .build().create(service)
    }

    val client = client
    val baseUrlProvider = baseUrlAuthority
    val retrofitBuilder = retrofitBuilder
}
