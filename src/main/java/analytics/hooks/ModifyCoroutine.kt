/*
 * Suspending extension that logs the user id and thread name, then delegates to modifyValue.
 */
package analytics.hooks

import session.UserSessionContextDataSource

suspend fun <T> UserSessionContextDataSource.modify(userId: String, key: String, modificationFunction: (T?) -> T) {
    println("[wrapper] modify(userId = $userId); ${Thread.currentThread().name}")
    return this.modifyValue(userId, key, modificationFunction)
}
