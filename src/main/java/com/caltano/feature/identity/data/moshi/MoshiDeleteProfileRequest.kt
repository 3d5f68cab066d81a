/*
 * Moshi-serializable delete-profile request carrying the email and phone the interface exposes.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.DeleteProfileRequest

@JsonClass(generateAdapter = true)
data class MoshiDeleteProfileRequest(override val email: String, override val phone: String) : DeleteProfileRequest
