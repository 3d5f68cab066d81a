package app.di

import app.network.RequestHeaderInterceptor

/** No-op [RequestHeaderInterceptor.AuthTokenProvider] — returns an empty string. */
internal class EmptyStringProvider : RequestHeaderInterceptor.AuthTokenProvider {
    /**
     * Always returns the same empty token, whatever the state.
     */
    override fun getToken(): String = ""
}
