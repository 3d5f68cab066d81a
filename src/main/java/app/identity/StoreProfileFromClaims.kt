/*
 * Handles fresh sign-in claims: it stores a user profile built from them under the claims'
 * subject, saves the "chain_user_id" claim as the tenant user id, and runs the wrapped handler.
 * mergeArray subscribes to all three together, so they run in no set order and one error fails the
 * whole.
 */
package app.identity

import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.azureb2c.app.android.rx.createFromSwiftlyJWTClaims
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import io.reactivex.Completable

class StoreProfileFromClaims(
    val profileSource: UserProfileDataSource,
    val tenantIdStore: TenantIdStore,
    val claimsHandler: (SwiftlyJwtDecoder.Claims) -> Completable
) : (SwiftlyJwtDecoder.Claims) -> Completable {
    override fun invoke(claims: SwiftlyJwtDecoder.Claims): Completable {
        return Completable.mergeArray(
            profileSource.storeUserProfile(
                claims.subject(""),
                UserProfile.createFromSwiftlyJWTClaims(claims)
            ),
            tenantIdStore.saveTenantUserId(claims.stringVal("chain_user_id")),
            claimsHandler(claims)
        )
    }
}
