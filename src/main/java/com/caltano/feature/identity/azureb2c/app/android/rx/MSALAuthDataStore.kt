package com.caltano.feature.identity.azureb2c.app.android.rx

import com.microsoft.identity.common.internal.dto.AccountRecord

import uk.b_2
import uk.w_2

/**
 * Every call is lazy and does its work only when subscribed.
 */
internal interface MSALAuthDataStore {
    fun clearAuthData(): b_2
    fun currentAccount(): w_2<AccountRecord>
    fun getRefreshToken(): w_2<String>
}
