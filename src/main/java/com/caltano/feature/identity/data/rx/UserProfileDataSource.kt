/*
 * Declares per-user profile storage with reads, writes and a stream of change events;
 * UserProfileChange is the one Change subtype shown, carrying an old profile that may be null and
 * a new one.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserProfileDataSource {
    fun observeUserProfileChanges(): Observable<Change>
    fun storeUserProfile(userId: String, profile: UserProfile): Completable
    fun userProfile(userId: String): Single<UserProfile>

    sealed class Change(val userId: String)
    class UserProfileChange(
        userId: String,
        val oldProfile: UserProfile?,
        val newProfile: UserProfile
    ) : Change(userId)

    companion object
}
