/*
 * Clears the MSAL session, then saves a null tenant user id, then runs the wrapped claims handler,
 * one after another; an error in one step skips the later ones.
 */
package app.identity

import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAppInterface
import io.reactivex.Completable

class ClearSessionOnClaims(
    val msalApp: MSALAppInterface,
    val tenantIdStore: TenantIdStore,
    val claimsHandler: (SwiftlyJwtDecoder.Claims) -> Completable
) : (SwiftlyJwtDecoder.Claims) -> Completable {
    override fun invoke(previousClaims: SwiftlyJwtDecoder.Claims): Completable {
        return Completable.concatArray(
            msalApp.clearSession(),
            tenantIdStore.saveTenantUserId(null),
            claimsHandler(previousClaims)
        )
    }
}
