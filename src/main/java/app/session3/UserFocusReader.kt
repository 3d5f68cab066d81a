/*
 * Reads a user's focus from a session context, handing its default to userFocusOrDefault;
 * DefaultSessionManager builds one per userFocus call.
 */
package app.session3

import focus.userFocusOrDefault
import swiftly.data.UserFocus
import session.UserSessionContext

internal class UserFocusReader(private val defaultFocus: UserFocus) : (UserSessionContext) -> UserFocus {
 override fun invoke(ctx: UserSessionContext): UserFocus =
     ctx.userFocusOrDefault(defaultFocus)
}
