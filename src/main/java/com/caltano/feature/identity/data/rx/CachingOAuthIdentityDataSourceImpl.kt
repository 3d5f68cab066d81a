/*
 * Serves OAuth access tokens per user and base URL, keeping a userId-then-baseUrl in-memory cache
 * in front of injected persistence functions and announcing stores, refreshes and revocations on a
 * publish subject. A token request reads the cache, then storage, and checks both tokens' exp
 * claims against a buffer. It then returns the stored access token, drops a revoked token pair, or
 * performs a blocking network refresh and stores the result. Token requests and stores subscribe
 * on the persistence scheduler, while the refresh call itself runs on the io scheduler under a
 * timeout. Stored tokens are keyed by the subject claim of their access token.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.IdentityCurrentStateUpdate
import com.caltano.feature.identity.IdentityRefreshUpdate
import com.caltano.feature.identity.IdentityRevokedUpdate
import com.caltano.feature.identity.IdentityUpdate
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.data.rx.net.identityService
import session.NotFoundException
import session.StorageException
import logging.Logger2
import app.network2.ServiceFactory
import retrofit2.HttpException
import time.SystemTimeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The three lambdas take (userId, baseUrl) and stand for persistent storage; expiryBufferMillis is
 * how long before its exp a token is already treated as expired.
 */
class CachingOAuthIdentityDataSourceImpl(
  internal val network: ServiceFactory,
  internal val oauthPath: String,
  internal val storeTokenData: (String, String, TokenData) -> Boolean,
  internal val fetchTokenData: (String, String) -> TokenData?,
  internal val removeTokenData: (String, String) -> Boolean,
  internal val persistenceScheduler: Scheduler,
  internal val jwtDecoder: SwiftlyJwtDecoder,
  internal val systemTimeProvider: SystemTimeProvider,
  internal val expiryBufferMillis: Long,
  internal val refreshTokenTimeoutMillis: Long
) : IdentityDataSource {

  /**
   * Maps userId to baseUrl to TokenData; it is filled lazily from storage and on every store, and
   * entries are dropped on removal.
   */
  internal val tokenCache = mutableMapOf<String, MutableMap<String, TokenData>>()
  /**
   * A PublishSubject replays nothing, so subscribers only see updates emitted after they
   * subscribe.
   */
  internal val tokenChangedSubject = PublishSubject.create<IdentityUpdate>()

  // refreshMode -1: never refresh, 1: refresh whenever the refresh token is valid,
  // otherwise: refresh only when the access token has expired
  private fun fetchTokenWithRefreshMode(userId: String, baseUrl: String, refreshMode: Int):
      Single<String> =
    SingleCreate(SingleOnSubscribe<TokenData> { emitter ->
      val tokenData = compatFetchTokenData(userId, baseUrl) ?: run {
        // tryOnError is used so an error raised after disposal does not end up as an
        // undeliverable-error crash.
        emitter.tryOnError(
            NotFoundException(
                "no token data found for user '${userId}'"
            )
        )
        return@SingleOnSubscribe
      }
      // With a 60000 ms buffer, an access token whose exp is 30 s away gives 30000 < 60000, so it
      // counts as expired already.
      val accessTokenIsExpired = !isExpiryValidWithTolerance(tokenData.accessToken)
      val refreshTokenIsExpired = !isExpiryValidWithTolerance(tokenData.refreshToken)
      // With mode -1, an expired access token and a valid refresh token fall through to the else
      // branch, which returns the expired access token unchanged.
      val useRefreshInsteadOfAccess = when (refreshMode) {
        -1 -> false
        1 -> !refreshTokenIsExpired
        else -> accessTokenIsExpired && !refreshTokenIsExpired
      }
      when {
        !accessTokenIsExpired && !useRefreshInsteadOfAccess -> emitter.onSuccess(tokenData)
        // useRefreshInsteadOfAccess is always false when the refresh token is expired, so this
        // branch only runs when both tokens are expired; the token pair is deleted and listeners
        // learn of the revocation.
        refreshTokenIsExpired -> {
          removeTokenInternal(userId, baseUrl)
          tokenChangedSubject.onNext(
              IdentityRevokedUpdate(
                  baseUrl, jwtDecoder.decodeClaims(tokenData.accessToken)))
          emitter.tryOnError(IdentityDataSource.TokenExpiredException(userId, baseUrl))
        }
        useRefreshInsteadOfAccess -> {
          // blockingGet parks the persistence-scheduler thread until the response arrives or
          // refreshTokenTimeoutMillis passes.
          val freshTokenData = try {
            network.identityService(baseUrl)
                .refreshToken("${baseUrl}/${oauthPath}", tokenData.refreshToken)
                .subscribeOn(Schedulers.io())
                .timeout(refreshTokenTimeoutMillis, TimeUnit.MILLISECONDS)
                .blockingGet()
          } catch (e: Exception) {
            // Only a 401 wipes the stored tokens; timeouts and other failures keep them, so a
            // later call can try the refresh again.
            if (e is HttpException && e.code() == 401) {
              removeTokenInternal(userId, baseUrl)
              tokenChangedSubject.onNext(IdentityRevokedUpdate(
                  baseUrl, jwtDecoder.decodeClaims(tokenData.accessToken)))
            }
            if (e is TimeoutException) {
              Logger2.d("token refresh timeout")
            }
            emitter.tryOnError(IdentityDataSource.TokenRefreshFailedException(userId, baseUrl))
            return@SingleOnSubscribe
          }
          // The new tokens are cached and persisted before listeners hear of the refresh.
          storeTokenInternal(userId, baseUrl, freshTokenData)
          // The update carries the claims of both the old and the new access token.
          tokenChangedSubject.onNext(
              IdentityRefreshUpdate(baseUrl,
                  jwtDecoder.decodeClaims(tokenData.accessToken),
                  jwtDecoder.decodeClaims(freshTokenData.accessToken)))
          emitter.onSuccess(freshTokenData)
        }
        else -> emitter.onSuccess(tokenData)
      }
    })
        .map { it.accessToken }
        .subscribeOn(persistenceScheduler)

  /**
   * The cache is written first, so the new tokens are served from memory even if persistence
   * throws; that failure is only logged, and the Boolean result is not checked.
   */
  internal fun storeTokenInternal(userId: String, baseUrl: String, tokenData: TokenData) {
    putTokenDataInMemCache(userId, baseUrl, tokenData)
    try {
      storeTokenData(userId, baseUrl, tokenData)
    } catch (e: Exception) {
      Logger2.e(e, mapOf("context" to "persisting token summary"))
    }
  }

  override fun identityUpdateObservable(): Observable<IdentityUpdate> = tokenChangedSubject

  /**
   * forceNewTokens true maps to mode 0 (refresh once the access token has expired); false maps to
   * mode -1 (never refresh).
   */
  override fun fetchToken(
    userId: String,
    baseUrl: String,
    forceNewTokens: Boolean
  ): Single<String> = fetchTokenWithRefreshMode(userId, baseUrl, if (forceNewTokens) 0
  else -1)

  override fun fetchToken(
    userId: String,
    baseUrl: String,
    refreshMode: Int
  ): Single<String> =
    fetchTokenWithRefreshMode(userId, baseUrl, refreshMode)

  /**
   * The user id comes from the access token's claims; a claims decoding failure reaches the
   * subscriber as a StorageException, and the current-state update is emitted only after a
   * successful store.
   */
  override fun storeToken(baseUrl: String, tokenData: TokenData): Completable =
    CompletableCreate { emitter ->
      try {
        val userId = extractUserIdFromAccessToken(tokenData, "store token")
        storeTokenInternal(userId, baseUrl, tokenData)
        emitter.onComplete()
      } catch (e: Exception) {
        emitter.tryOnError(e)
      }
    }
        .doOnComplete {
          tokenChangedSubject.onNext(
              IdentityCurrentStateUpdate(
                  baseUrl,
                  jwtDecoder.decodeClaims(tokenData.accessToken)
              )
          )
        }
        .subscribeOn(persistenceScheduler)

  /**
   * A cache miss falls back to storage; a storage hit is cached, while a storage miss returns null
   * without caching anything.
   */
  internal fun compatFetchTokenData(userId: String, baseUrl: String): TokenData? {
    return tokenCache[userId]?.get(baseUrl) ?: fetchTokenData(userId, baseUrl).also {
      if (it != null) {
        putTokenDataInMemCache(userId, baseUrl, it)
      }
    }
  }

  @Throws(StorageException::class)
  internal fun extractUserIdFromAccessToken(
    tokenData: TokenData,
    operation: String,
    expectedUserId: String? = null
  ): String {
    val accessToken = tokenData.accessToken
    val claims = try {
      jwtDecoder.decodeClaims(accessToken)
    } catch (e: Exception) {
      throw StorageException(
          "cannot decode claims",
          e
      )
    }
    val sub = claims.subject("")
    // When expectedUserId is given, a subject that differs from it throws the consistency
    // exception, naming the operation.
    if (expectedUserId != null && sub != expectedUserId) {
      throw IdentityDataSource.UserIdConsistencyCheckFailedException(sub, expectedUserId, operation)
    }
    return sub
  }

  internal fun isExpiryValidWithTolerance(token: String, toleranceMillis: Long =
    expiryBufferMillis): Boolean {
    // An empty or undecodable token always counts as expired, and a missing exp claim becomes 0,
    // which also fails the check.
    if (token.isEmpty()) {
      return false
    }

    val claims = try {
      jwtDecoder.decodeClaims(token);
    } catch (e: Exception) {
      return false
    }

    val nowMillis = systemTimeProvider.now()
    val expSeconds = claims.longVal("exp") ?: 0L
    val tokenExpiryMillis = TimeUnit.SECONDS.toMillis(expSeconds)
    // The comparison is inclusive: exp = 1000 s and now = 940000 ms give 1000000 − 940000 = 60000,
    // which passes a 60000 ms tolerance.
    return (tokenExpiryMillis - nowMillis >= toleranceMillis);
  }

  /**
   * The inner map for a user is created on first use.
   */
  internal fun putTokenDataInMemCache(userId: String, baseUrl: String, tokenData: TokenData) {
    val entry = tokenCache[userId] ?: mutableMapOf<String, TokenData>().also { value ->
      tokenCache[userId] = value
    }
    entry[baseUrl] = tokenData
  }

  /**
   * The user's outer cache entry stays even if it becomes empty, and a persistence failure is
   * logged without being rethrown.
   */
  internal fun removeTokenInternal(userId: String, baseUrl: String) {
    tokenCache[userId]?.remove(baseUrl)
    try {
      removeTokenData(userId, baseUrl)
    } catch (e: Exception) {
      Logger2.e(e, mapOf("context" to "removing invalidated token summary"))
    }
  }
}
