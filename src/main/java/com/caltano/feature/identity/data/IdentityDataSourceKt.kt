@file:JvmName("IdentityDataSourceKt")

package com.caltano.feature.identity.data

import kotlin.coroutines.cancellation.CancellationException

/**
 * Any exception other than cancellation, including refresh failure or expiry, reports not
 * logged in rather than propagating.
 */
suspend fun IdentityDataSource.isLoggedIn(
    userId: String,
    tokenBaseUrl: String,
    refreshMode: Int = IdentityDataSource.REFRESH_MODE_PREVENT
): Boolean = try {
    // A blank token also counts as logged out.
    fetchToken(userId, tokenBaseUrl, refreshMode).isNotBlank()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    false
}
