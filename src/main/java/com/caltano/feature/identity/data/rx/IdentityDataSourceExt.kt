package com.caltano.feature.identity.data.rx

import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.Single

/**
 * Emits true if a token can be fetched, and false on any error, such as no token or a failed
 * refresh.
 */
fun IdentityDataSource.isLoggedIn(userId: String, baseUrl: String, refresh: Boolean = false): Single<Boolean> {
    // Only the success of the token fetch matters, not the token itself
    return CompletableFromSingle(fetchToken(userId, baseUrl, refresh)).toSingleDefault(true).onErrorReturnItem(false)
}
