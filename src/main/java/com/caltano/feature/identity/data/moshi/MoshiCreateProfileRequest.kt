/*
 * Concrete CreateProfileRequest that Moshi serializes: the five contact and name fields must be
 * non-null strings, while the associate code and three opt-in flags may be null.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.CreateProfileRequest

@JsonClass(generateAdapter = true)
data class MoshiCreateProfileRequest(
    override val email: String,
    override val password: String,
    override val phoneNumber: String,
    override val firstName: String,
    override val lastName: String,
    override val associateCode: String?,
    override val emailOptIn: Boolean?,
    override val smsOptIn: Boolean?,
    override val termsOptIn: Boolean?
) : CreateProfileRequest
