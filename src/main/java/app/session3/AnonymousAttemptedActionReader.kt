/*
 * Reads the anonymous user's attempted action type from a session context, passing -1 as the
 * default to valueOrDefault.
 */
package app.session3

import session.UserSessionContext
import storage.valueOrDefault

internal object AnonymousAttemptedActionReader : (UserSessionContext) -> Int {
 override fun invoke(ctx: UserSessionContext): Int =
     ctx.valueOrDefault("com.caltano.framework.app.ANONYMOUS_ATTEMPTED_AUTHENTICATED_ACTION_TYPE", -1)!!
}
