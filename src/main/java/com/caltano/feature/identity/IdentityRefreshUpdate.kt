package com.caltano.feature.identity

/**
 * An update to the user's access or refresh tokens
 *
 * @param previous The previous [SwiftlyJwtDecoder.Claims] for the user.
 *
 * @param current The new [SwiftlyJwtDecoder.Claims] for the user.
 */
class IdentityRefreshUpdate(
    baseUrl: String,
    val previous: SwiftlyJwtDecoder.Claims,
    val current: SwiftlyJwtDecoder.Claims,
) : IdentityUpdate(baseUrl, previous, current)
