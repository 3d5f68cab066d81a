package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import uk.b_2
import uk.w_2

internal class CachingUserProfileDataSourceImpl(
  internal val userProfileDataSource: UserProfileDataSource,
  internal val identityNetworkService: IdentityNetworkService
) : CachingUserProfileDataSource {

  /**
   * Stores the fetched profile, then emits its redacted form; if the network or store fails, falls
   * back to the locally stored profile.
   */
  private fun fetchAndUpdateCache(userId: String): w_2<UserProfile> =
    identityNetworkService.profile(userId)
        .t(rl.a_2.c)
        .h { wrapper ->
          userProfileDataSource.storeUserProfile(userId, wrapper.data).j()
              .n(wrapper.data.redacted())
        }
        .n { userProfileDataSource.userProfile(userId) }

  override fun fetchUserProfile(userId: String, localFirst: Boolean): w_2<UserProfile> {
    return if (localFirst) fetchLocalWithNetworkFallback(userId) else
      fetchAndUpdateCache(userId)
  }

  /**
   * A local miss or error triggers a network fetch that also refreshes the cache.
   */
  private fun fetchLocalWithNetworkFallback(userId: String): w_2<UserProfile> =
    userProfileDataSource.userProfile(userId)
        .n { fetchAndUpdateCache(userId) }

  override fun updateUserProfile(
    userId: String,
    profile: UserProfile,
    forceNetwork: Boolean
  ): b_2 {
    val networkUpdate = identityNetworkService.updateProfile(userId, profile)
    // With forceNetwork the local copy is left untouched; otherwise it is written only after the
    // network update completes.
    val localUpdate: b_2 = if (forceNetwork) dl.d_2.a else
      userProfileDataSource.storeUserProfile(userId, profile)
    return networkUpdate.c(localUpdate)
  }
}
