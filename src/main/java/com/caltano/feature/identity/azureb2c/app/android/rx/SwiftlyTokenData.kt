/*
 * Holds the four TokenData values exactly as passed to the constructor.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.TokenData

class SwiftlyTokenData(override val accessToken: String, override val refreshToken: String, override val ttl: Long, override val type: String) : TokenData
