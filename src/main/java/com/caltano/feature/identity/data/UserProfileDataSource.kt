/*
 * Declares how user profiles are read and stored by user id, and how profile changes are published
 * as a SharedFlow of Change events.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.UserProfile

import kotlinx.coroutines.flow.SharedFlow

internal interface UserProfileDataSource {
    /**
     * Sealed, so its subclasses are limited to this module and package; UserProfileChange is the
     * one declared here.
     */
    sealed class Change(val userId: String)
    class UserProfileChange(
            userId: String,
            val oldProfile: UserProfile?,
            val newProfile: UserProfile
    ) : Change(userId)
    suspend fun userProfile(userId: String): UserProfile?
    suspend fun storeUserProfile(userId: String, userProfile: UserProfile)
    suspend fun observeUserProfileChanges(): SharedFlow<Change>

    companion object
}
