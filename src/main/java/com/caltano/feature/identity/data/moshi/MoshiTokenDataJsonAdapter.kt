/*
 * Converts MoshiTokenData to and from a JSON object with snake_case keys: three are required and
 * refresh_token is optional. Parsing records in a bit mask which defaulted parameters were seen.
 * When all were present it calls the primary constructor. Otherwise it reflectively calls Kotlin's
 * default-arguments constructor, so the declared default fills the gap, and that constructor is
 * looked up once and cached in constructorRef.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class MoshiTokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiTokenData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires_in", "refresh_token")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "accessToken")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ttl")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others; a race only repeats
   * the equivalent reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MoshiTokenData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MoshiTokenData)"

  override fun fromJson(reader: JsonReader): MoshiTokenData {
    var accessToken: String? = null
    var type: String? = null
    var ttl: Long? = null
    var refreshToken: String? = null
    // Starts with every bit set. Bit 3 (value 8) stands for refreshToken, the fourth constructor
    // parameter, and is cleared when that key is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "access_token", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "token_type",
            reader)
        2 -> ttl = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl", "expires_in",
            reader)
        3 -> {
          refreshToken = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("refreshToken", "refresh_token", reader)
          // The field has a default value; clear its bit to mark it as present.
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with refresh_token present, mask is -1 with bit 3 cleared, which equals 0xfffffff7,
    // so the direct path runs and the cast cannot fail.
    if (mask == 0xfffffff7.toInt()) {
      return MoshiTokenData(
          accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          type = type ?: throw Util.missingProperty("type", "token_type", reader),
          ttl = ttl ?: throw Util.missingProperty("ttl", "expires_in", reader),
          refreshToken = refreshToken as String
      )
    } else {
      val localConstructor = this.constructorRef ?:
          MoshiTokenData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are the four properties, then mask, which tells the constructor to substitute
      // the default for refreshToken (passed as null), then null for the constructor marker.
      return localConstructor.newInstance(
          accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          type ?: throw Util.missingProperty("type", "token_type", reader),
          ttl ?: throw Util.missingProperty("ttl", "expires_in", reader),
          refreshToken,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, data: MoshiTokenData?) {
    if (data == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, data.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, data.type)
    writer.name("expires_in")
    // refresh_token is always written, even when it holds the default, so output never omits a
    // key.
    longAdapter.toJson(writer, data.ttl)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, data.refreshToken)
    writer.endObject()
  }
}
