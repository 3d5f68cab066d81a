/*
 * Combines a network profile service with a local profile store. Network reads refresh the local
 * copy and fall back to it on failure, while local-first reads fall back to the network. Updates
 * go to the server first and then, unless the caller forces network only, to the local store.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.schedulers.Schedulers

internal class CachingUserProfileDataSourceImpl(
  internal val userProfileDataSource: UserProfileDataSource,
  internal val identityNetworkService: IdentityNetworkService
) : CachingUserProfileDataSource {

  /**
   * The full profile is stored, but the caller receives its redacted copy; a failed local store is
   * ignored, and any network failure falls back to the locally stored profile.
   */
  private fun fetchAndUpdateCache(userId: String): Single<UserProfile> =
    identityNetworkService.profile(userId)
        .subscribeOn(Schedulers.io())
        .flatMap { wrapper ->
          userProfileDataSource.storeUserProfile(userId, wrapper.data).onErrorComplete()
              .toSingleDefault(wrapper.data.redacted())
        }
        .onErrorResumeNext { userProfileDataSource.userProfile(userId) }

  override fun fetchUserProfile(userId: String, localFirst: Boolean): Single<UserProfile> {
    return if (localFirst) fetchLocalWithNetworkFallback(userId) else
      fetchAndUpdateCache(userId)
  }

  /**
   * If the local read fails, the network path runs, and its own fallback repeats the local read.
   */
  private fun fetchLocalWithNetworkFallback(userId: String): Single<UserProfile> =
    userProfileDataSource.userProfile(userId)
        .onErrorResumeNext { fetchAndUpdateCache(userId) }

  override fun updateUserProfile(
    userId: String,
    profile: UserProfile,
    forceNetwork: Boolean
  ): Completable {
    val networkUpdate = identityNetworkService.updateProfile(userId, profile)
    // andThen subscribes to the local write only after the network update completes, so a failed
    // server update leaves the local copy unchanged.
    val localUpdate: Completable = if (forceNetwork) CompletableEmpty.INSTANCE else
      userProfileDataSource.storeUserProfile(userId, profile)
    return networkUpdate.andThen(localUpdate)
  }
}
