/*
 * Converts MoshiUserProfileWrapper to and from a JSON object with the single key "data", and hands
 * the nested value to the UserProfile adapter from the supplied Moshi. Unknown keys are skipped. A
 * missing or null "data" throws instead of producing a partial wrapper.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.feature.identity.UserProfile

class MoshiUserProfileWrapperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MoshiUserProfileWrapper>() {
  /**
   * Matching through Options makes selectName return 0 for "data" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val userProfileAdapter: JsonAdapter<UserProfile> =
      moshi.adapter(UserProfile::class.java, emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiUserProfileWrapper)"

  override fun fromJson(reader: JsonReader): MoshiUserProfileWrapper {
    var data: UserProfile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated "data" key overwrites the earlier value. A missing key is only detected here,
    // after the object closes.
    return MoshiUserProfileWrapper(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MoshiUserProfileWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    userProfileAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
