package com.caltano.feature.identity

/**
 * An update revoking the user's claims
 *
 * @param previous The previous [SwiftlyJwtDecoder.Claims] for the user.
 */
class IdentityRevokedUpdate(
    baseUrl: String,
    val previous: SwiftlyJwtDecoder.Claims,
) : IdentityUpdate(baseUrl, previous = previous)
