/*
 * Immutable ResetPasswordEmailRequest whose sole field, email, is required and non-null.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.ResetPasswordEmailRequest

@JsonClass(generateAdapter = true)
data class MoshiResetPasswordEmailRequest(
    override val email: String
) : ResetPasswordEmailRequest
