/*
 * Predicate over OkHttp requests; ConditionalInterceptor runs interceptMatching only when matches
 * returns true.
 */
package app.network2

import okhttp3.Request

interface RequestMatcher {
    fun matches(request: Request): Boolean
}
