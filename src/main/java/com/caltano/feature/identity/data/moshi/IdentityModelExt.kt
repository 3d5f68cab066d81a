/*
 * Converts TokenData and UserProfile to and from JSON through adapters from createMoshi(), which
 * every call invokes anew. The serializer object routes TokenData's Serializer contract through
 * these same functions.
 */
package com.caltano.feature.identity.data.moshi

import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UserProfile
import java.io.IOException

/**
 * A JSON literal null decodes to null, which is turned into an IllegalArgumentException carrying
 * the input.
 */
@Throws(IOException::class)
fun TokenData.Companion.fromJson(json: String): TokenData = createMoshi()
  .adapter(TokenData::class.java)
  .fromJson(json)
  ?: throw IllegalArgumentException("not a valid TokenData: '$json'")

fun TokenData.Companion.serializer(): TokenData.Serializer = object : TokenData.Serializer {
  @Throws(IOException::class)
  override fun deserialize(tokenDataString: String): TokenData = TokenData.fromJson(tokenDataString)
  override fun serialize(tokenData: TokenData): String = tokenData.toJson()
}

fun TokenData.toJson(): String = createMoshi()
  .adapter(TokenData::class.java)
  .toJson(this)

@Throws(IOException::class)
fun UserProfile.Companion.fromJson(json: String): UserProfile = createMoshi()
  .adapter(UserProfile::class.java)
  .fromJson(json)
  ?: throw IllegalArgumentException("not a valid UserProfile: '$json'")

fun UserProfile.toJson(): String = createMoshi()
  .adapter(UserProfile::class.java)
  .toJson(this)
