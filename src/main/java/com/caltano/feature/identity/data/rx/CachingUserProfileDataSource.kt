package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import uk.b_2
import uk.w_2

interface CachingUserProfileDataSource {
  fun fetchUserProfile(userId: String, localFirst: Boolean): w_2<UserProfile>

  fun updateUserProfile(userId: String, profile: UserProfile, forceNetwork: Boolean): b_2

  /**
   * Factory that hides the internal caching implementation.
   */
  companion object {
    fun create(
      userProfileDataSource: UserProfileDataSource,
      identityNetworkService: IdentityNetworkService
    ): CachingUserProfileDataSource =
      CachingUserProfileDataSourceImpl(userProfileDataSource, identityNetworkService)
  }
}
