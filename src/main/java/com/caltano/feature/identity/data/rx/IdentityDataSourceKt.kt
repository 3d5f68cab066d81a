@file:JvmName("IdentityDataSourceKt")

package com.caltano.feature.identity.data.rx

import uk.w_2

/**
 * Fetches without forcing a refresh; any fetch error becomes false instead of an error.
 */
fun IdentityDataSource.hasValidRefreshToken(userId: String, baseUrl: String): w_2<Boolean> {
    return fetchToken(userId, baseUrl, false).m { true }.p(false)
}
