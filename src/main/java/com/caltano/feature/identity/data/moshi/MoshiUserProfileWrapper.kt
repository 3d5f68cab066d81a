/*
 * Serializable holder that carries one UserProfile under the UserProfileWrapper contract.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper

@JsonClass(generateAdapter = true)
data class MoshiUserProfileWrapper(override val data: UserProfile): UserProfileWrapper
