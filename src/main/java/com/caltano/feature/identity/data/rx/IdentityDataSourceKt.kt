/*
 * Emits true if the fetchToken overload with refresh false succeeds, else false.
 */
@file:JvmName("IdentityDataSourceKt")

package com.caltano.feature.identity.data.rx

import io.reactivex.Single

fun IdentityDataSource.hasValidRefreshToken(userId: String, baseUrl: String): Single<Boolean> {
    return fetchToken(userId, baseUrl, false).map { true }.onErrorReturnItem(false)
}
