package analytics.hooks

import session.UserSessionContext
import session.UserSessionContextDataSource

// logging wrappers around the suspending data source calls
suspend fun UserSessionContextDataSource.fetchContext(userId: String): UserSessionContext {
    // Logs the thread name to show which dispatcher runs the call.
    println("[wrapper] context(userId = $userId); ${Thread.currentThread().name}")
    // Result and exceptions pass through unchanged.
    return this.getContext(userId)
}
