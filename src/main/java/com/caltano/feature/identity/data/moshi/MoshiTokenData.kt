/*
 * Immutable TokenData whose properties bind to snake_case JSON keys through @Json. When
 * refresh_token is absent, the declared default for refreshToken is used.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.TokenData

@JsonClass(generateAdapter = true)
data class MoshiTokenData(
    @Json(name = "access_token") override val accessToken: String,
    @Json(name = "token_type") override val type: String,
    @Json(name = "expires_in") override val ttl: Long,
    @Json(name = "refresh_token") override val refreshToken: String = ""
) : TokenData
