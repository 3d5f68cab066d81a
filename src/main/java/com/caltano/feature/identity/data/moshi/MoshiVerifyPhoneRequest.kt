/*
 * Immutable phone-verification payload. Its nullable properties (password, associateCode and the
 * three opt-in flags) may be absent from the JSON, and all others are required.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.VerifyPhoneRequest

@JsonClass(generateAdapter = true)
data class MoshiVerifyPhoneRequest(
    override val transientOpaqueId: String,
    override val smsCode: String,
    override val email: String,
    override val password: String?,
    override val phoneNumber: String,
    override val firstName: String,
    override val lastName: String,
    override val associateCode: String?,
    override val emailOptIn: Boolean?,
    override val smsOptIn: Boolean?,
    override val termsOptIn: Boolean?
) : VerifyPhoneRequest
