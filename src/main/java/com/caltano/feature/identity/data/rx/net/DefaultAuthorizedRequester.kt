/*
 * Runs an operation with an access token: it resolves the base URL and user id, checks the id and
 * fetches a token for it. Token failures become ApiErrors.RetryableError before the operation is
 * ever called. The requester class is private, so other files reach it only through the
 * createDefault factory, typed as ApiErrors.
 */
package com.caltano.feature.identity.data.rx.net

import auth2.ApiErrors
import com.caltano.feature.identity.data.rx.IdentityDataSource
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleJust
import io.reactivex.internal.operators.single.SingleResumeNext
import app.network2.SessionAuthSource
import app.rx.toSingle
import analytics.hooks.SessionSource
import validation.thrownIfNullOrBlank

private class DefaultAuthorizedRequester(
    internal val baseUrlAuthority: SessionAuthSource,
    internal val identityDataSource: IdentityDataSource,
    internal val sessionInfoDataSource: SessionSource
) : ApiErrors {

    /**
     * A non-null chainId is itself used as the base URL, and a null userId is taken from the
     * session state instead.
     */
    override fun <T> wrapAuthorizedOperation(
        userId: String?,
        chainId: String?,
        operation: (userId: String, chainId: String, securityToken: String) -> Single<T>
    ): Single<T> = (chainId ?: baseUrlAuthority.baseUrl())
        .let { baseUrl ->

            (userId?.let { SingleJust(it) } ?: sessionInfoDataSource.observeSessionState()
                .map { it.userId })
                .flatMap { userId ->

                    // Only a user id that passes validation is exchanged for a token
                    val isValidUserId = try {
                        // Any exception from these checks, whether from the blank check or the
                        // anonymous require, yields false instead of failing the stream.
                        userId.thrownIfNullOrBlank()
                        // The skipped (anonymous) session has no token: its requests go without one.
                        require(userId != "anonymous")
                        true
                    } catch (e: Exception) {
                        false
                    }

                    val tokenRequest: Single<String> = when (isValidUserId) {
                        true -> identityDataSource.fetchToken(userId, baseUrl, true)
                        // An invalid id never reaches fetchToken. The error is emitted with false
                        // as its first argument and no cause.
                        false -> ApiErrors.RetryableError(false, userId, baseUrl, null).toSingle()
                    }

                    // A RetryableError passes through unchanged, so the one from an invalid id
                    // keeps false. Any other token failure becomes RetryableError(true, userId,
                    // baseUrl, cause). The operation runs only after a token arrives.
                    SingleFlatMap(
                        SingleResumeNext(tokenRequest) { t: Throwable ->
                            // Errors that are not retryable yet are wrapped with the request details
                            when (t) {
                                is ApiErrors.RetryableError -> SingleError(Functions.justCallable(t))
                                else -> ApiErrors.RetryableError(true, userId, baseUrl, t).toSingle()
                            }
                        },
                        { accessToken: String -> operation(userId, baseUrl, accessToken) }
                    )
                }
        }
}

fun ApiErrors.Companion.createDefault(
    baseUrlAuthority: SessionAuthSource,
    identityDataSource: IdentityDataSource,
    sessionInfoDataSource: SessionSource
): ApiErrors = DefaultAuthorizedRequester(
    baseUrlAuthority,
    identityDataSource,
    sessionInfoDataSource
)
