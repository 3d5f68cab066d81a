/*
 * Applies the wrapped focus modifier, then returns a copy whose extras are replaced by a one-entry
 * map holding the back-navigation flag constant.
 */
package app.storefront

import swiftly.data.UserFocus

internal class BackNavFocusMapper constructor
    (private val focusModifier: (UserFocus) -> UserFocus): Function1<UserFocus, UserFocus> {

    override fun invoke(userFocus: UserFocus): UserFocus {
        return this.focusModifier(userFocus).copy(extras = mapOf(Pair("com.caltano.nnco.userfocus.BACK_NAV_ENABLED", BACK_NAV_ENABLED)))
    }
    companion object {
        private val BACK_NAV_ENABLED = 0
    }
}
