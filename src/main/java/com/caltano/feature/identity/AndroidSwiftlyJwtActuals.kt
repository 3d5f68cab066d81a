/*
 * Builds a decoder whose decodeClaims call parses each token into a new AndroidJWTClaims wrapper.
 */
package com.caltano.feature.identity

import com.auth0.android.jwt.JWT

/**
 * Creates a new JWT parser
 */
fun SwiftlyJwtDecoder.Companion.create(): SwiftlyJwtDecoder {
    return object : SwiftlyJwtDecoder {
        override fun decodeClaims(token: String): SwiftlyJwtDecoder.Claims {
            return AndroidJWTClaims(JWT(token))
        }
    }
}
