/*
 * Converts MoshiUpdatePasswordRequest to and from a JSON object with two string members,
 * "oldPassword" and "newPassword". Reading walks the object once and matches each name against a
 * prebuilt options table. It keeps the values in locals until the object ends, so the constructor
 * runs only once both are known. Writing emits both members in a fixed order through one shared
 * String adapter.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MoshiUpdatePasswordRequestJsonAdapter (
    moshi: Moshi,
) : JsonAdapter<MoshiUpdatePasswordRequest>() {
    /**
     * The positions here are the indices that selectName returns, so branches 0 and 1 in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("oldPassword",
        "newPassword")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "oldPassword")

    public override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("MoshiUpdatePasswordRequest").append(')') }

    public override fun fromJson(reader: JsonReader): MoshiUpdatePasswordRequest {
        var oldPassword: String? = null
        var newPassword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, and a repeated name overwrites the earlier
                // value.
                0 -> oldPassword = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("oldPassword", "oldPassword", reader)
                1 -> newPassword = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("newPassword", "newPassword", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent member is reported only after endObject, and oldPassword is checked before
        // newPassword.
        return MoshiUpdatePasswordRequest(
            oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword",
                    reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: MoshiUpdatePasswordRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value.newPassword)
        writer.endObject()
    }
}
