/*
 * Declares token fetching and storage per user, a flow of identity updates, and the exceptions
 * these operations raise.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.IdentityUpdate
import com.caltano.feature.identity.TokenData
import kotlinx.coroutines.flow.Flow
import session.StorageException

interface IdentityDataSource {

    fun identityUpdateSharedFlow(): Flow<IdentityUpdate>

    /**
     * The isLoggedIn extension calls this and treats a blank result, or any exception other than
     * cancellation, as logged out.
     */
    suspend fun fetchToken(
        userId: String,
        tokenBaseUrl: String,
        refreshMode: Int = REFRESH_MODE_PREVENT
    ): String

    suspend fun storeToken(userId: String, token: TokenData)

    /**
     * The message names both user ids and the operation, so a mismatch can be traced from the
     * exception text alone.
     */
    class UserIdConsistencyCheckFailedException(
        tokenUserId: String,
        keyUserId: String,
        operation: String
    ) : StorageException(
        "cannot store token when token userId ($tokenUserId) and keyUserId ($keyUserId) mismatch; operation = $operation"
    )

    class TokenRefreshFailedException(
        val userId: String,
        val baseUrl: String
    ) : Exception()

    class TokenExpiredException(
        val userId: String,
        val baseUrl: String
    ) : Exception()

    companion object {
        const val REFRESH_MODE_PREVENT = -1
        const val REFRESH_MODE_AS_NECESSARY = 0
        const val REFRESH_MODE_FORCE = 1
    }
}
