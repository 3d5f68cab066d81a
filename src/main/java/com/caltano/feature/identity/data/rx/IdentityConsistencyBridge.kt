/*
 * Declares a component that pairs a session source with an identity data source, plus optional
 * handlers that turn new or revoked token claims into Completables; startObserving begins its
 * work. An internal factory builds the implementation with both handlers supplied.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.SwiftlyJwtDecoder
import analytics.hooks.SessionSource
import io.reactivex.Completable

interface IdentityConsistencyBridge {
  val sessionInfoDataSource: SessionSource

  val identityDataSource: IdentityDataSource

  val additionalNewClaimsHandler: ((SwiftlyJwtDecoder.Claims) -> Completable)?

  val additionalRevokedClaimsHandler: ((SwiftlyJwtDecoder.Claims) -> Completable)?

  fun startObserving()

  /**
   * The empty companion exists so the create extension below can be called as
   * IdentityConsistencyBridge.create.
   */
  companion object
}

/**
 * The interface allows null handlers, but this factory requires both.
 */
internal fun IdentityConsistencyBridge.Companion.create(
    sessionInfoDataSource: SessionSource,
    identityDataSource: IdentityDataSource,
    additionalNewClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable,
    additionalRevokedClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable
): IdentityConsistencyBridge = IdentityConsistencyBridgeImpl(
    sessionInfoDataSource,
    identityDataSource,
    additionalNewClaimsHandler,
    additionalRevokedClaimsHandler
)
