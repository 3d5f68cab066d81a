/*
 * Reads and writes MoshiUserProfile as a JSON object of fourteen members, using three shared
 * adapters for nullable strings, non-null strings and nullable booleans. fromJson gathers each
 * member into a local and records in a bit mask which defaulted parameters it saw. After the
 * object closes, it picks either the plain constructor or a reflective defaults constructor that
 * is cached across calls. toJson writes every field in a fixed order, including password and
 * smsCode, with the consumer id under "cid".
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MoshiUserProfileJsonAdapter (
    moshi: Moshi,
) : JsonAdapter<MoshiUserProfile>() {
    /**
     * This order fixes the indices matched by fromJson's when branches; index 1 is "cid", which
     * maps to consumerId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("associateCode",
        "cid",
        "email",
        "emailOptIn",
        "firstName",
        "lastName",
        "marketingEmail",
        "password",
        "phoneNumber",
        "smsCode",
        "smsOptIn",
        "termsOptIn",
        "transientOpaqueId",
        "homeStore")

    /**
     * One adapter per value type is reused for every field of that type; the trailing name
     * argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "associateCode")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "consumerId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "emailOptIn")

    /**
     * The defaults constructor is resolved lazily and marked volatile so other threads see it once
     * stored. Two racing first calls both look up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MoshiUserProfile>? = null

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("MoshiUserProfile").append(')') }

    /**
     * Non-null fields also start as null locals, so an absent member is detected after the loop
     * rather than in the middle of the stream.
     */
    public override fun fromJson(reader: JsonReader): MoshiUserProfile {
        var associateCode: String? = null
        var consumerId: String? = null
        var email: String? = null
        var emailOptIn: Boolean? = null
        var firstName: String? = null
        var lastName: String? = null
        var marketingEmail: String? = null
        var password: String? = null
        var phoneNumber: String? = null
        var smsCode: String? = null
        var smsOptIn: Boolean? = null
        var termsOptIn: Boolean? = null
        var transientOpaqueId: String? = null
        var homeStore: String? = null
        // Bits of parameters with defaults that were not read, passed to the defaults constructor
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped and a duplicate name overwrites the earlier value. An
            // explicit null for a non-null string throws unexpectedNull, naming both the property
            // and the JSON key, such as "consumerId" and "cid".
            when (reader.selectName(options)) {
                0 -> associateCode = nullableStringAdapter.fromJson(reader)
                1 -> {
                    consumerId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("consumerId", "cid", reader)
                    // Clearing bit 1 marks parameter 1, consumerId, as supplied; this runs only
                    // after a non-null string was read, because a null throws first.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> email = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("email", "email", reader)
                3 -> emailOptIn = nullableBooleanAdapter.fromJson(reader)
                4 -> firstName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("firstName", "firstName", reader)
                5 -> lastName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("lastName", "lastName", reader)
                6 -> marketingEmail = nullableStringAdapter.fromJson(reader)
                7 -> password = nullableStringAdapter.fromJson(reader)
                8 -> phoneNumber = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                9 -> smsCode = nullableStringAdapter.fromJson(reader)
                10 -> smsOptIn = nullableBooleanAdapter.fromJson(reader)
                11 -> termsOptIn = nullableBooleanAdapter.fromJson(reader)
                12 -> transientOpaqueId = nullableStringAdapter.fromJson(reader)
                13 -> {
                    homeStore = nullableStringAdapter.fromJson(reader)
                    // Bit 13 is cleared even when the JSON value is null, so an explicit null
                    // counts as supplied rather than defaulted.
                    mask0 = mask0 and 0x2000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8195 is -1 with bits 1 and 13 cleared (-1 - 2 - 8192), meaning both defaulted members
        // appeared. The primary constructor can then take every value directly, and consumerId is
        // known to have been assigned a non-null string.
        if (mask0 == -8195) {
            @Suppress("UNCHECKED_CAST")
            return MoshiUserProfile(
                associateCode = associateCode,
                consumerId = consumerId as String,
                email = email ?: throw Util.missingProperty("email", "email", reader),
                emailOptIn = emailOptIn,
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                marketingEmail = marketingEmail,
                password = password,
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                        reader),
                smsCode = smsCode,
                smsOptIn = smsOptIn,
                termsOptIn = termsOptIn,
                transientOpaqueId = transientOpaqueId,
                homeStore = homeStore
            )
        } else {
            // Here at least one default is needed. The synthetic constructor takes the fourteen
            // values plus the mask and a marker slot, and applies the default for each bit still
            // set; with "cid" absent, bit 1 stays set and consumerId becomes "".
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MoshiUserProfile> =
                this.constructorRef ?:
                        MoshiUserProfile::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Required members are still checked, so an absent email, firstName, lastName or
            // phoneNumber throws before instantiation; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                associateCode,
                consumerId,
                email ?: throw Util.missingProperty("email", "email", reader),
                emailOptIn,
                firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                marketingEmail,
                password,
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                smsCode,
                smsOptIn,
                termsOptIn,
                transientOpaqueId,
                homeStore,
                mask0,
                null
            )
        }
    }

    /**
     * Password and smsCode are written as held; redacted() on the model yields a copy with both
     * set to null.
     */
    public override fun toJson(writer: JsonWriter, value: MoshiUserProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("associateCode")
        nullableStringAdapter.toJson(writer, value.associateCode)
        writer.name("cid")
        stringAdapter.toJson(writer, value.consumerId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("emailOptIn")
        nullableBooleanAdapter.toJson(writer, value.emailOptIn)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("marketingEmail")
        nullableStringAdapter.toJson(writer, value.marketingEmail)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("smsCode")
        nullableStringAdapter.toJson(writer, value.smsCode)
        writer.name("smsOptIn")
        nullableBooleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        nullableBooleanAdapter.toJson(writer, value.termsOptIn)
        writer.name("transientOpaqueId")
        nullableStringAdapter.toJson(writer, value.transientOpaqueId)
        writer.name("homeStore")
        nullableStringAdapter.toJson(writer, value.homeStore)
        writer.endObject()
    }
}
