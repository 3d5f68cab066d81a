/*
 * Builds the Azure B2C IdentityConsistencyBridge by handing the generic factory two claim
 * handlers. The handler for new claims stores a UserProfile derived from the claims under their
 * subject, logs the chain_user_id claim as the TenantUserId analytics attribute and runs the
 * caller's extra handler. The handler for revoked claims clears the MSAL session, removes that
 * attribute and runs its own extra handler. Both extra handlers default to an empty Completable
 * that finishes at once.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import analytics.clearCustomAttribute
import analytics.hooks.SessionSource
import analytics.logCustomAttribute
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.IdentityConsistencyBridge
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.create
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableFromAction

/**
 * Returns the [IdentityConsistencyBridge] to be used with the Azure B2C implementation.
 */
fun IdentityConsistencyBridge.Companion.createAzureB2C(
        sessionInfoDataSource: SessionSource,
        identityDataSource: IdentityDataSource,
        additionalNewClaimsHandler: (SwiftlyJwtDecoder.Claims) -> Completable = { CompletableEmpty.INSTANCE },
        additionalRevokedClaimsHandler: (SwiftlyJwtDecoder.Claims) -> Completable = { CompletableEmpty.INSTANCE },
        msalAppInterface: MSALAppInterface,
        userProfileDataSource: UserProfileDataSource,
): IdentityConsistencyBridge {
    // In each handler, Completable.mergeArray subscribes to all three sources together, so their
    // steps run in no fixed order. The merged result completes only when all three do and fails as
    // soon as any one errors.
    return IdentityConsistencyBridge.create(
            sessionInfoDataSource,
            identityDataSource,
            { claims ->
                Completable.mergeArray(
                        userProfileDataSource.storeUserProfile(claims.subject(""), UserProfile.createFromSwiftlyJWTClaims(claims)),
                        CompletableFromAction {
                            // When the claim is absent nothing is logged, so any earlier
                            // TenantUserId value stays in place.
                            claims.stringVal("chain_user_id")?.let {
                                logCustomAttribute("TenantUserId", it)
                            }
                        },
                        additionalNewClaimsHandler(claims)
                )
            },
            { claims ->
                Completable.mergeArray(
                        msalAppInterface.clearSession(),
                        CompletableFromAction { clearCustomAttribute("TenantUserId") },
                        additionalRevokedClaimsHandler(claims)
                )
            }
    )
}
