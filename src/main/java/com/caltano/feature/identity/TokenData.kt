/*
 * Holds access and refresh tokens with their type and ttl; a Serializer converts them to a string
 * and back, and declares IOException on the way back.
 */
package com.caltano.feature.identity

import java.io.IOException

interface TokenData {
    val accessToken: String
    val refreshToken: String
    val type: String
    val ttl: Long

    interface Serializer {
        fun serialize(tokenData: TokenData): String

        @Throws(IOException::class)
        fun deserialize(serialized: String): TokenData
    }

    companion object
}
