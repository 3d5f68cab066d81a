/*
 * Moshi-serialisable data class holding an old and a new password as an UpdatePasswordRequest.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.UpdatePasswordRequest

@JsonClass(generateAdapter = true)
internal data class MoshiUpdatePasswordRequest(
    override val oldPassword: String,
    override val newPassword: String,
) : UpdatePasswordRequest
