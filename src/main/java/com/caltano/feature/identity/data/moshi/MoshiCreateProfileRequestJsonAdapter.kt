/*
 * Reads and writes MoshiCreateProfileRequest as a flat JSON object with nine named keys, using
 * three delegate adapters fetched from the supplied Moshi once at construction. Reading matches
 * each key by index against a prebuilt options table, keeps values in locals, and builds the
 * object only after the closing brace, so key order in the input does not matter. Writing emits
 * the keys in a fixed order.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class MoshiCreateProfileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiCreateProfileRequest>() {

    /**
     * The position of each name here is the case number used in fromJson, so reordering this list
     * without changing the when would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "email",
            "password",
            "phoneNumber",
            "firstName",
            "lastName",
            "associateCode",
            "emailOptIn",
            "smsOptIn",
            "termsOptIn"
        )

    /**
     * One adapter serves all five required string fields; the field name passed in only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Same String type as stringAdapter; nullability exists only in the Kotlin type, so a JSON
     * null simply comes back as null here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "associateCode")

    /**
     * javaObjectType gives the boxed Boolean class, which can hold null, rather than the primitive
     * boolean class.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "emailOptIn")

    /**
     * Example:
     * {"email":"a@b","password":"p","phoneNumber":"1","firstName":"A","lastName":"B","x":5} yields
     * a request whose four optional fields are null, with the key x skipped.
     */
    override fun fromJson(reader: JsonReader): MoshiCreateProfileRequest {
        reader.beginObject()
        var email: String? = null
        var password: String? = null
        var phoneNumber: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var associateCode: String? = null
        var emailOptIn: Boolean? = null
        var smsOptIn: Boolean? = null
        var termsOptIn: Boolean? = null
        // A key that appears twice is read twice and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws unexpectedNull at once, unlike
                // an absent key, which fails later with missingProperty.
                0 -> email = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("email", "email", reader)
                1 -> password =
                    stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("password", "password", reader)
                2 -> phoneNumber =
                    stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("phoneNumber", "phoneNumber", reader)
                3 -> firstName = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("firstName", "firstName", reader)
                4 -> lastName = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lastName", "lastName", reader)
                // For optional fields an explicit null and an absent key both leave the local
                // null, so the two cannot be told apart.
                5 -> associateCode = nullableStringAdapter.fromJson(reader)
                6 -> emailOptIn = nullableBooleanAdapter.fromJson(reader)
                7 -> smsOptIn = nullableBooleanAdapter.fromJson(reader)
                8 -> termsOptIn = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for an unknown key; skipping both name and value keeps
                    // the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just after this object before the
        // result is built.
        reader.endObject()
        // Required fields are checked in argument order, so when several are missing, the first of
        // email, password, phoneNumber, firstName and lastName is the one reported.
        return MoshiCreateProfileRequest(
            email = email ?: throw JsonErrors.missingProperty("email", "email", reader),
            password = password ?: throw JsonErrors.missingProperty("password", "password", reader),
            phoneNumber = phoneNumber ?: throw JsonErrors.missingProperty("phoneNumber", "phoneNumber", reader),
            firstName = firstName ?: throw JsonErrors.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw JsonErrors.missingProperty("lastName", "lastName", reader),
            associateCode = associateCode,
            emailOptIn = emailOptIn,
            smsOptIn = smsOptIn,
            termsOptIn = termsOptIn
        )
    }

    override fun toJson(writer: JsonWriter, value: MoshiCreateProfileRequest?) {
        // This adapter rejects a null value outright; wrapping it with nullSafe() makes a null be
        // written as JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, with optional fields handed to
        // the nullable adapters even when their value is null.
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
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

    override fun toString(): String = "GeneratedJsonAdapter(MoshiCreateProfileRequest)"
}
