/*
 * Fetches a user's whole context and returns the transform's result; getContext failures
 * propagate.
 */
package session

suspend inline fun <T> UserSessionContextDataSource.findValue(
    userId: String,
    transform: (UserSessionContext) -> T
): T {
    return transform(getContext(userId))
}
