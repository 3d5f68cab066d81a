/*
 * Reports current claims alone, and IdentityUpdate requires their subject to be non-empty.
 */
package com.caltano.feature.identity

class IdentityCurrentStateUpdate(
    baseUrl: String,
    val current: SwiftlyJwtDecoder.Claims,
) : IdentityUpdate(baseUrl, current = current)
