/*
 * Contract for recording a user and chain event with extra fields.
 */
package app.identity

interface EventTracker {
    fun track(userId: String, chainId: String, extras: Map<String, Any?>)

    companion object {
        const val VERSION = 0
    }
}
