/*
 * Keeps session info in step with identity changes. Each identity update is turned into a
 * Completable: new or current claims store the subject and roles, and a revocation resets to an
 * unknown user with no roles. Each of these runs merged with the matching injected handler. Errors
 * are completed per update, so one bad update never ends the subscription.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.IdentityCurrentStateUpdate
import com.caltano.feature.identity.IdentityRefreshUpdate
import com.caltano.feature.identity.IdentityRevokedUpdate
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.roles
import app.rx.defaultCompletableObserver
import app.rx.fail
import analytics.hooks.SessionSource
import io.reactivex.Completable

internal class IdentityConsistencyBridgeImpl(
    override val sessionInfoDataSource: SessionSource,
    override val identityDataSource: IdentityDataSource,
    override val additionalNewClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable,
    override val additionalRevokedClaimsHandler: (claims: SwiftlyJwtDecoder.Claims) -> Completable
) : IdentityConsistencyBridge {
    override fun startObserving() {
        // Errors are absorbed inside flatMapCompletable, per inner Completable, rather than on the
        // outer stream, so later updates still get handled.
        identityDataSource.identityUpdateObservable()
            .flatMapCompletable { update ->
                return@flatMapCompletable when (update) {
                    is IdentityRefreshUpdate -> handleNewClaims(update.current)
                    is IdentityCurrentStateUpdate -> handleNewClaims(update.current)
                    is IdentityRevokedUpdate -> handleRevocation(update.previous)
                    else -> {
                        // An unhandled update type becomes a failed Completable, which the
                        // onErrorComplete below turns into a no-op.
                        IllegalStateException("Unknown identity update")
                            .fail()
                    }
                }.onErrorComplete()
            }
            .subscribe(defaultCompletableObserver())
    }

    /**
     * mergeArray subscribes to the store and the extra handler together; the result fails if
     * either one fails.
     */
    internal fun handleNewClaims(newClaims: SwiftlyJwtDecoder.Claims) = Completable.mergeArray(
        sessionInfoDataSource.storeKeys(newClaims.subject(""), newClaims.roles()),
        additionalNewClaimsHandler(newClaims)
    )

    // Resets the session info to an unknown user without roles
    internal fun handleRevocation(previousClaims: SwiftlyJwtDecoder.Claims) = Completable.mergeArray(
        sessionInfoDataSource.storeKeys("unknown", setOf()),
        additionalRevokedClaimsHandler(previousClaims)
    )
}
