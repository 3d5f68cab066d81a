/*
 * Adapts a UserProfileDataSource to the caching interface by forwarding each call: fetch goes to
 * userProfile and update goes to storeUserProfile, both whatever the forceRefresh flag is.
 */
package app.identity

import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import io.reactivex.Completable
import io.reactivex.Single

class CachingProfileSource(
    val profileSource: UserProfileDataSource
) : CachingUserProfileDataSource {
    override fun fetchUserProfile(userId: String, forceRefresh: Boolean): Single<UserProfile> {
        return profileSource.userProfile(userId)
    }

    override fun updateUserProfile(
        userId: String,
        profile: UserProfile,
        forceRefresh: Boolean
    ): Completable {
        return profileSource.storeUserProfile(userId, profile)
    }
}
