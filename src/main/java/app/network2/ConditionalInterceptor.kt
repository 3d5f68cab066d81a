package app.network2

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Simple decorator for [Interceptor] that only uses it if the predicate matches
 */
abstract class ConditionalInterceptor(
        val matcher: RequestMatcher
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return when {
            // Non-matching requests pass through unchanged, so subclasses only see requests the
            // matcher accepts.
            matcher.matches(chain.request()) -> interceptMatching(chain)
            else ->  chain.proceed(chain.request())
        }
    }

    /** Handles a request accepted by [matcher]. */
    abstract fun interceptMatching(chain: Interceptor.Chain): Response
}
