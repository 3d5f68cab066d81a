package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.CreateProfileResponse

/**
 * transientOpaqueId is non-null, so its adapter rejects JSON in which it is missing or null.
 */
@JsonClass(generateAdapter = true)
data class MoshiCreateProfileResponse(
    override val transientOpaqueId: String
) : CreateProfileResponse
