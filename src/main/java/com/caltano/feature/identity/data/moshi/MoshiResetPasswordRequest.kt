/*
 * Immutable ResetPasswordRequest pairing a token with a new password; both strings are required
 * when read from JSON.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.ResetPasswordRequest

@JsonClass(generateAdapter = true)
data class MoshiResetPasswordRequest(
    override val token: String,
    override val newPassword: String
) : ResetPasswordRequest
