package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.SwiftlyJwtDecoder
import analytics.hooks.SessionSource
import io.reactivex.Completable

/**
 * Links identity updates to session info, with hooks for extra work when claims change or are
 * revoked.
 */
interface IdentityConsistencyBridge {
    val additionalNewClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable
    val additionalRevokedClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable

    val identityDataSource: IdentityDataSource
    val sessionInfoDataSource: SessionSource

    /**
     * Nothing is stored until this is called.
     */
    fun startObserving()

    companion object {
    }
}

/**
 * Only way to build the bridge from outside the class, hiding the implementation type.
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
