/*
 * Reads and updates user profiles through a local store and the identity network service; the
 * factory returns the caching implementation.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import io.reactivex.Completable
import io.reactivex.Single

interface CachingUserProfileDataSource {
  /**
   * localFirst true tries the local store before the network; false tries the network first.
   */
  fun fetchUserProfile(userId: String, localFirst: Boolean): Single<UserProfile>

  /**
   * forceNetwork true updates only the server, without a local copy.
   */
  fun updateUserProfile(userId: String, profile: UserProfile, forceNetwork: Boolean): Completable

  companion object {
    fun create(
      userProfileDataSource: UserProfileDataSource,
      identityNetworkService: IdentityNetworkService
    ): CachingUserProfileDataSource =
      CachingUserProfileDataSourceImpl(userProfileDataSource, identityNetworkService)
  }
}
