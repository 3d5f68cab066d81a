/*
 * Converts MoshiVerifyPhoneRequest to and from a flat JSON object with eleven keys. Three shared
 * adapters cover every property, chosen by nullability: required strings, optional strings and
 * optional booleans. fromJson fills nullable locals while walking the keys and checks the six
 * required ones after the object ends. toJson writes every key in declaration order.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiVerifyPhoneRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MoshiVerifyPhoneRequest>() {
  /**
   * Position in this list fixes the index matched in fromJson: "email" is 2 and "termsOptIn" is
   * 10, so inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId",
      "smsCode", "email", "password", "phoneNumber", "firstName", "lastName", "associateCode",
      "emailOptIn", "smsOptIn", "termsOptIn")

  /**
   * The six required string properties all share this adapter. The name passed is only the first
   * of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "transientOpaqueId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "password")

  /**
   * javaObjectType asks for the boxed Boolean so that JSON null can be held, which a primitive
   * boolean could not.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "emailOptIn")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiVerifyPhoneRequest)"

  override fun fromJson(reader: JsonReader): MoshiVerifyPhoneRequest {
    // Null after the loop means the key never appeared.
    var transientOpaqueId: String? = null
    var smsCode: String? = null
    var email: String? = null
    var password: String? = null
    var phoneNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var associateCode: String? = null
    var emailOptIn: Boolean? = null
    var smsOptIn: Boolean? = null
    var termsOptIn: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given an explicit JSON null fails at once with a JsonDataException that
        // names the property and the reader path.
        0 -> transientOpaqueId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("transientOpaqueId", "transientOpaqueId", reader)

        1 -> smsCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode",
            "smsCode", reader)

        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)

        // Optional fields keep a JSON null as is. A repeated key overwrites the earlier value.
        3 -> password = nullableStringAdapter.fromJson(reader)

        4 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)

        5 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)

        6 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)

        7 -> associateCode = nullableStringAdapter.fromJson(reader)

        8 -> emailOptIn = nullableBooleanAdapter.fromJson(reader)

        9 -> smsOptIn = nullableBooleanAdapter.fromJson(reader)

        10 -> termsOptIn = nullableBooleanAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked in argument order. An object holding only "email" therefore
    // fails on transientOpaqueId first.
    return MoshiVerifyPhoneRequest(
        transientOpaqueId = transientOpaqueId ?: throw
            Util.missingProperty("transientOpaqueId", "transientOpaqueId", reader),
        smsCode = smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password,
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        associateCode = associateCode,
        emailOptIn = emailOptIn,
        smsOptIn = smsOptIn,
        termsOptIn = termsOptIn
    )
  }

  override fun toJson(writer: JsonWriter, value: MoshiVerifyPhoneRequest?) {
    // To write nullable values, wrap this adapter with nullSafe(), which deals with null before
    // this method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transientOpaqueId")
    stringAdapter.toJson(writer, value.transientOpaqueId)
    writer.name("smsCode")
    stringAdapter.toJson(writer, value.smsCode)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    // Null optional values go to the writer as JSON null. Whether the name is kept then depends on
    // the writer's serializeNulls setting.
    writer.name("password")
    nullableStringAdapter.toJson(writer, value.password)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("associateCode")
    nullableStringAdapter.toJson(writer, value.associateCode)
    writer.name("emailOptIn")
    nullableBooleanAdapter.toJson(writer, value.emailOptIn)
    writer.name("smsOptIn")
    nullableBooleanAdapter.toJson(writer, value.smsOptIn)
    writer.name("termsOptIn")
    nullableBooleanAdapter.toJson(writer, value.termsOptIn)
    writer.endObject()
  }
}
