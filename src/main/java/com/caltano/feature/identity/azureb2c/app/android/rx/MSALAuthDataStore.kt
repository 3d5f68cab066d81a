/*
 * Declares the credential operations the sign-in flow needs: clearing, reading the current account
 * and reading the refresh token.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.microsoft.identity.common.internal.dto.AccountRecord

import io.reactivex.Completable
import io.reactivex.Single

internal interface MSALAuthDataStore {
    fun clearAuthData(): Completable
    fun currentAccount(): Single<AccountRecord>
    fun getRefreshToken(): Single<String>
}
