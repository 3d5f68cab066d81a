package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context

import com.microsoft.identity.common.adal.internal.cache.StorageHelper
import com.microsoft.identity.common.internal.cache.CacheKeyValueDelegate
import com.microsoft.identity.common.internal.cache.SharedPreferencesAccountCredentialCache
import com.microsoft.identity.common.internal.cache.SharedPreferencesFileManager
import com.microsoft.identity.common.internal.dto.AccountRecord
import com.microsoft.identity.common.internal.dto.CredentialType

import il.a_2
import uk.w_2

internal class MSALAuthDataStoreImpl(context: Context) : MSALAuthDataStore {
    internal fun sharedPreferencesAccountCredentialCache(
        context: Context,
        fileName: String
    ): SharedPreferencesAccountCredentialCache {
        // StorageHelper is passed so the values are read and written through it, the same way MSAL
        // stores them.
        return SharedPreferencesAccountCredentialCache(
            CacheKeyValueDelegate(),
            SharedPreferencesFileManager.getSharedPreferences(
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

    /**
     * If the first cache throws, the second is not cleared and the error is emitted.
     */
    override fun clearAuthData(): uk.b_2 {
        return dl.b_2 { emitter ->
            try {
                msalAccountCredentialCache.clearAll()
                msalSingleAccountCredentialCache.clearAll()
                emitter.a()
            } catch (throwable: Throwable) {
                emitter.b(throwable)
            }
        }
    }

    /**
     * Only the multi-account cache is read, and the first account wins. With no accounts, this
     * fails with SwiftlyAzureB2CAccountNotFoundException.
     */
    override fun currentAccount(): w_2<AccountRecord> = a_2<AccountRecord> { emitter ->
        msalAccountCredentialCache.accounts.firstOrNull()?.let { account ->
            emitter.a(account)
        } ?: emitter.b(SwiftlyAzureB2CAccountNotFoundException())
    }

    /**
     * Picks the first refresh-token credential in the multi-account cache. A missing credential or
     * a null secret both fail with SwiftlyAzureB2CRefreshTokenNotFoundException.
     */
    override fun getRefreshToken(): w_2<String> {
        return a_2<String> { emitter ->
            msalAccountCredentialCache.credentials.firstOrNull { credential ->
                credential.credentialType == CredentialType.RefreshToken.toString()
            }
                ?.secret
                ?.let { refreshToken ->
                    emitter.a(refreshToken)
                }
                ?: emitter.b(SwiftlyAzureB2CRefreshTokenNotFoundException())
        }
    }
}
