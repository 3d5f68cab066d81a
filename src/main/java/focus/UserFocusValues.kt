package focus

import app.support.ProductMappers
import session.UserSessionContext
import swiftly.data.UserFocus

/**
 * The context key the user's focus is stored under.
 */
val UserSessionContext.Companion.userFocusKey: String
    get() = ProductMappers.userFocusKey(this)

/**
 * The stored user focus, or defaultValue when the context holds none.
 */
fun UserSessionContext.userFocusOrDefault(defaultValue: UserFocus): UserFocus =
    ProductMappers.getUserFocus(this, defaultValue)
