package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.IdentityUpdate
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import kl.d_2
import app.network2.ServiceFactory
import session.StorageException
import time.SystemTimeProvider
import uk.b_2
import uk.n_2
import uk.v_2
import uk.w_2
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The IdentityDataSource manages user identity, i.e.
 * user tokens and user info.
 */
interface IdentityDataSource {
    fun identityUpdateObservable(): n_2<IdentityUpdate>

    /**
     * Stores/updates a user token.
     */
    fun storeToken(
        userId: String,
        tokenData: TokenData
    ): b_2

    /**
     * refreshMode takes one of the REFRESH_MODE constants and defaults to preventing a refresh.
     */
    fun fetchToken(
        userId: String,
        baseUrl: String,
        refreshMode: Int = REFRESH_MODE_PREVENT
    ): w_2<String>

    /**
     * Fetches the stored user token, if any
     *
     * @param refresh if set to true, force a refresh, otherwise refresh only if necessary.
     */
    fun fetchToken(
        userId: String,
        baseUrl: String,
        refresh: Boolean
    ): w_2<String>

    /**
     * Thrown when a token's user id differs from the key it would be stored under, so one user's
     * token is never saved for another.
     */
    class UserIdConsistencyCheckFailedException(
        tokenUserId: String,
        keyUserId: String,
        operation: String
    ) : StorageException("cannot store token when token userId ($tokenUserId) and keyUserId ($keyUserId) mismatch; operation = $operation")

    class TokenExpiredException(val userId: String, val baseUrl: String) : Exception()
    class TokenRefreshFailedException(val userId: String, val baseUrl: String) : Exception()

    companion object {
        // Tokens are kept through the given persist, restore and drop callbacks. By default
        // persistence runs on one named thread, so writes happen in order.
        fun create(
            network: ServiceFactory,
            oauthPath: String,
            storeTokenData: (userId: String, baseUrl: String, tokenData: TokenData) -> Boolean,
            fetchTokenData: (userId: String, baseUrl: String) -> TokenData?,
            removeTokenData: (userId: String, baseUrl: String) -> Boolean,
            jwtDecoder: SwiftlyJwtDecoder,
            persistenceScheduler: v_2 = d_2(
                Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "acme.identity") },
                false
            )
        ): IdentityDataSource {
            return CachingOAuthIdentityDataSourceImpl(
                network = network,
                oauthPath = oauthPath,
                cachePersist = storeTokenData,
                cacheRestore = fetchTokenData,
                cacheDrop = removeTokenData,
                persistenceScheduler = persistenceScheduler,
                jwtDecoder = jwtDecoder,
                systemTimeProvider = SystemTimeProvider.Default,
                renewalRetryBufferMs = TimeUnit.MINUTES.toMillis(5),
                renewalRetryPeriodMs = TimeUnit.SECONDS.toMillis(30)
            )
        }

        // Refresh modes: -1 never refreshes, 0 refreshes when needed, 1 always refreshes.
        const val REFRESH_MODE_PREVENT = -1
        const val REFRESH_MODE_AS_NECESSARY = 0
        const val REFRESH_MODE_FORCE = 1
    }
}
