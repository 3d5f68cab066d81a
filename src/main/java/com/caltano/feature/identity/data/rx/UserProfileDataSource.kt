package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import uk.b_2
import uk.n_2
import uk.w_2

interface UserProfileDataSource {
    fun observeUserProfileChanges(): n_2<Change>
    fun storeUserProfile(userId: String, profile: UserProfile): b_2
    fun userProfile(userId: String): w_2<UserProfile?>

    /**
     * Sealed so that every Change subtype is declared in this file; listeners downcast to
     * UserProfileChange.
     */
    sealed class Change(val userId: String)
    class UserProfileChange(
        userId: String,
        val oldProfile: UserProfile?,
        val newProfile: UserProfile
    ) : Change(userId)

    companion object
}
