/*
 * Reads and clears the MSAL credential caches kept in shared preferences, exposing each operation
 * as a lazy Rx type. Two caches are opened on construction, one for each file-name constant.
 * Clearing wipes both, while the account and refresh-token lookups read only the general account
 * cache.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context

import com.microsoft.identity.common.adal.internal.cache.StorageHelper
import com.microsoft.identity.common.internal.cache.CacheKeyValueDelegate
import com.microsoft.identity.common.internal.cache.SharedPreferencesAccountCredentialCache
import com.microsoft.identity.common.internal.cache.SharedPreferencesFileManager
import com.microsoft.identity.common.internal.dto.AccountRecord
import com.microsoft.identity.common.internal.dto.CredentialType

import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableCreate

internal class MSALAuthDataStoreImpl(context: Context) : MSALAuthDataStore {
    /**
     * Builds a cache over the named preferences file, with StorageHelper handed to the file
     * manager. Each call constructs new instances, so the two properties below hold separate
     * objects.
     */
    internal fun sharedPreferencesAccountCredentialCache(
        context: Context,
        fileName: String
    ): SharedPreferencesAccountCredentialCache {
        return SharedPreferencesAccountCredentialCache(
            CacheKeyValueDelegate(),
            SharedPreferencesFileManager(
                context,
                fileName,
                StorageHelper(context)
            )
        )
    }

    internal val msalAccountCredentialCache = sharedPreferencesAccountCredentialCache(
        context = context,
        fileName = MSAL_ACCOUNT_CREDENTIAL_CACHE_FILE_NAME
    )

    internal val msalSingleAccountCredentialCache = sharedPreferencesAccountCredentialCache(
        context = context,
        fileName = MSAL_SINGLE_ACCOUNT_CREDENTIAL_CACHE_FILE_NAME
    )

    override fun clearAuthData(): Completable {
        return CompletableCreate { emitter ->
            try {
                // If the first clear throws, the second is skipped and the error goes to the
                // emitter. In msalDispatch that error is then swallowed by onErrorComplete.
                msalAccountCredentialCache.clearAll()
                msalSingleAccountCredentialCache.clearAll()
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.tryOnError(throwable)
            }
        }
    }

    /**
     * Takes the first account the cache lists. With no accounts, firstOrNull yields null and the
     * Single fails with SwiftlyAzureB2CAccountNotFoundException.
     */
    override fun currentAccount(): Single<AccountRecord> = SingleCreate<AccountRecord> { emitter ->
        msalAccountCredentialCache.accounts.firstOrNull()?.let { account ->
            emitter.onSuccess(account)
        } ?: emitter.tryOnError(SwiftlyAzureB2CAccountNotFoundException())
    }

    /**
     * Picks the first credential whose type string equals the toString form of RefreshToken. A
     * missing credential and a null secret both end in
     * SwiftlyAzureB2CRefreshTokenNotFoundException.
     */
    override fun getRefreshToken(): Single<String> {
        return SingleCreate<String> { emitter ->
            msalAccountCredentialCache.credentials.firstOrNull { credential ->
                credential.credentialType == CredentialType.RefreshToken.toString()
            }
                ?.secret
                ?.let { refreshToken ->
                    emitter.onSuccess(refreshToken)
                }
                ?: emitter.tryOnError(SwiftlyAzureB2CRefreshTokenNotFoundException())
        }
    }
}
