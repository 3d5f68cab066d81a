/*
 * Builds a request header list: the request ID header first, then each supplied pair in order,
 * duplicates kept.
 */
package session

object RequestHeaders {
    fun buildHeaders(
        requestId: String,
        otherContext: List<Pair<String, String>>
    ): List<Pair<String, String>> {
        val baseHeaders = mutableListOf(
            "X-PrestoQ-API-RequestId" to requestId
        )
        return baseHeaders.apply {
            addAll(otherContext)
        }.toList()
    }
}
