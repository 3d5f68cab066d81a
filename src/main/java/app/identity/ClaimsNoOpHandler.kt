/*
 * A claims handler that does nothing: it returns an already-complete Completable, so it can end a
 * handler chain.
 */
package app.identity

import com.caltano.feature.identity.SwiftlyJwtDecoder
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableEmpty

object ClaimsNoOpHandler : (SwiftlyJwtDecoder.Claims) -> Completable {
    override fun invoke(claims: SwiftlyJwtDecoder.Claims): Completable {
        return CompletableEmpty.INSTANCE
    }
}
