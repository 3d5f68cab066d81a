package image.loading

import okhttp3.Interceptor
import okhttp3.Response

/** Names the app as the image requests' User-Agent (the loader's own client sends only images). */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
