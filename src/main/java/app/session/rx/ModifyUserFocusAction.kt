/*
 * A function object that returns a copy of a user focus whose postal code is taken from the given
 * store, passing only postalCode to copyWith.
 */
package app.session.rx

import app.store2.StoreWithAmenities
import swiftly.data.UserFocus
import userfocus.copyWith

internal class ModifyUserFocusAction(private val store: StoreWithAmenities) : (UserFocus) -> UserFocus {

    override fun invoke(userFocus: UserFocus): UserFocus {
        return userFocus.copyWith(
            postalCode = store.postalCode
        )
    }
}
