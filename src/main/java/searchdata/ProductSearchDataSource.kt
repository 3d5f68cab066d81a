package searchdata

import app.network2.RequestMatcher
import okhttp3.Interceptor
import okhttp3.Response
import source.ProductSearchSource

/**
 * The "ad context override interceptor": a request to one of the app's environments carries the
 * ad-preview context that is set (the account screen's "remove ad previews" clears it); other
 * hosts never see it.
 */
class ProductSearchDataSource(
    private val source: ProductSearchSource,
    private val requestMatcher: RequestMatcher,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!requestMatcher.matches(request)) return chain.proceed(request)
        val contextOverride = source.getContextOverride().blockingGet()
        return chain.proceed(
            if (contextOverride.isEmpty()) request
            else request.newBuilder().header(HEADER, contextOverride).build()
        )
    }

    companion object {
        const val HEADER = "X-Swiftly-Ad-Context-Override"
    }
}
