/*
 * Creates services; a null host or timeouts make RetrofitServiceFactory use its base URL and
 * unchanged client.
 */
package app.network2

/**
 * Interface for service factory
 */
interface ServiceFactory {

    companion object {
        const val DEFAULT_MODE = 0
    }

    fun <T> create2(service: Class<T>, host: String? = null, readTimeout: Long? = null,
                    writeTimeout: Long? = null): T
}
