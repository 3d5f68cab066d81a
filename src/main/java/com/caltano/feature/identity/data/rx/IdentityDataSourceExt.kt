package com.caltano.feature.identity.data.rx

import dl.g_2
import uk.w_2

/**
 * Emits true if a token can be fetched, and false on any error, such as no token or a failed
 * refresh.
 */
fun IdentityDataSource.isLoggedIn(userId: String, baseUrl: String, refresh: Boolean = false): w_2<Boolean> {
    // Only the success of the token fetch matters, not the token itself
    return g_2(fetchToken(userId, baseUrl, refresh)).n(true).p(false)
}
