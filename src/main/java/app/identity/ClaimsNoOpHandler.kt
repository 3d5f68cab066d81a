package app.identity

import com.caltano.feature.identity.SwiftlyJwtDecoder
import uk.Completable

/**
 * Handler that ignores the claims and returns the shared completable.
 */
object ClaimsNoOpHandler : (SwiftlyJwtDecoder.Claims) -> Completable {
    override fun invoke(claims: SwiftlyJwtDecoder.Claims): Completable {
        return dl.d_2.a
    }
}
