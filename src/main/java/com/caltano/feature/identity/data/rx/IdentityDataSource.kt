/*
 * Defines the identity contract: a stream of identity updates, token storage, and token fetching
 * with refresh control. create builds a caching OAuth implementation. Token persistence goes
 * through the three injected callbacks, run on a persistence scheduler. The exceptions for a
 * userId mismatch, an expired token and a failed refresh live here too.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.IdentityUpdate
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import io.reactivex.internal.schedulers.ExecutorScheduler
import app.network2.ServiceFactory
import session.StorageException
import time.SystemTimeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The IdentityDataSource manages user identity, i.e.
 * user tokens and user info.
 */
interface IdentityDataSource {
    fun identityUpdateObservable(): Observable<IdentityUpdate>

    /**
     * Stores/updates a user token.
     */
    fun storeToken(
        userId: String,
        tokenData: TokenData
    ): Completable

    /**
     * refreshMode takes one of the REFRESH_MODE_* constants in the companion and defaults to
     * REFRESH_MODE_PREVENT.
     */
    fun fetchToken(
        userId: String,
        baseUrl: String,
        refreshMode: Int = REFRESH_MODE_PREVENT
    ): Single<String>

    /**
     * Fetches the stored user token, if any
     *
     * @param refresh if set to true, refresh the token when it has expired, otherwise never refresh.
     */
    fun fetchToken(
        userId: String,
        baseUrl: String,
        refresh: Boolean
    ): Single<String>

    /**
     * The message carries both user ids and the operation name, so a mismatch can be traced to its
     * caller.
     */
    class UserIdConsistencyCheckFailedException(
        tokenUserId: String,
        keyUserId: String,
        operation: String
    ) : StorageException("cannot store token when token userId ($tokenUserId) and keyUserId ($keyUserId) mismatch; operation = $operation")

    /**
     * Both exceptions keep the userId and baseUrl of the failed fetch, so handlers can tell which
     * token was affected.
     */
    class TokenExpiredException(val userId: String, val baseUrl: String) : Exception()
    class TokenRefreshFailedException(val userId: String, val baseUrl: String) : Exception()

    companion object {
        // Without an explicit scheduler, each call creates a new single-thread executor with
        // threads named "acme.identity", so the persistence work runs one task at a time.
        fun create(
            network: ServiceFactory,
            oauthPath: String,
            storeTokenData: (userId: String, baseUrl: String, tokenData: TokenData) -> Boolean,
            fetchTokenData: (userId: String, baseUrl: String) -> TokenData?,
            removeTokenData: (userId: String, baseUrl: String) -> Boolean,
            jwtDecoder: SwiftlyJwtDecoder,
            persistenceScheduler: Scheduler = ExecutorScheduler(
                Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "acme.identity") },
                false
            )
        ): IdentityDataSource {
            // The timings are fixed here: a 5-minute expiry buffer (300000 ms) and a 30-second
            // refresh timeout (30000 ms), measured against the default system clock.
            return CachingOAuthIdentityDataSourceImpl(
                network = network,
                oauthPath = oauthPath,
                storeTokenData = storeTokenData,
                fetchTokenData = fetchTokenData,
                removeTokenData = removeTokenData,
                persistenceScheduler = persistenceScheduler,
                jwtDecoder = jwtDecoder,
                systemTimeProvider = SystemTimeProvider.Default,
                expiryBufferMillis = TimeUnit.MINUTES.toMillis(5),
                refreshTokenTimeoutMillis = TimeUnit.SECONDS.toMillis(30)
            )
        }

        // The modes are ordered -1, 0 and 1: PREVENT, AS_NECESSARY and FORCE.
        const val REFRESH_MODE_PREVENT = -1
        const val REFRESH_MODE_AS_NECESSARY = 0
        const val REFRESH_MODE_FORCE = 1
    }
}
