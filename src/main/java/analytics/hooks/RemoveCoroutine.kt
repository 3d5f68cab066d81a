/*
 * Suspending extension that logs the user id, key and thread name, then calls removeValue.
 */
package analytics.hooks

import session.UserSessionContextDataSource

suspend fun UserSessionContextDataSource.remove(userId: String, key: String) {
    println("[wrapper] remove(userId = $userId, key = $key); ${Thread.currentThread().name}")
    return this.removeValue(userId, key)
}
