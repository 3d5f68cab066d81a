/*
 * Immutable implementation of ResendCodeRequest whose only state is the required type string.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.ResendCodeRequest

@JsonClass(generateAdapter = true)
data class MoshiResendCodeRequest(
    override val type: String
) : ResendCodeRequest
