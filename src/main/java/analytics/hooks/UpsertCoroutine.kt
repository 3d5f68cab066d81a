/*
 * Suspending extension that logs the user id, key, value and thread name, then delegates to
 * setValue.
 */
package analytics.hooks

import session.UserSessionContextDataSource

suspend fun UserSessionContextDataSource.upsert(userId: String, key: String, value: Any?) {
    println("[wrapper] upsert(userId = $userId, key = $key, value = $value); ${Thread.currentThread().name}")
    return this.setValue(userId, key, value)
}
