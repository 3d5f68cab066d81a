/*
 * Reads and writes MoshiCreateProfileResponse as a JSON object whose only recognised key is
 * transientOpaqueId. Reading skips every other key and requires the id to be present and non-null;
 * writing emits just that one key.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class MoshiCreateProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiCreateProfileResponse>() {

    /**
     * Index 0 here is the single case handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "transientOpaqueId")

    override fun fromJson(reader: JsonReader): MoshiCreateProfileResponse {
        reader.beginObject()
        var transientOpaqueId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull right away, before the rest of the
                // object is read.
                0 -> transientOpaqueId =
                    stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("transientOpaqueId", "transientOpaqueId", reader)
                -1 -> {
                    reader.skipName()
                    // An unknown key such as {"extra":1} has both its name and value skipped, so
                    // extra fields in a response do not cause a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} reaches this point with the local still null and throws missingProperty for
        // transientOpaqueId.
        return MoshiCreateProfileResponse(transientOpaqueId ?: throw JsonErrors.missingProperty("transientOpaqueId", "transientOpaqueId", reader))
    }

    override fun toJson(writer: JsonWriter, value: MoshiCreateProfileResponse?) {
        // Null is refused here; wrap the adapter with nullSafe() to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transientOpaqueId")
        stringAdapter.toJson(writer, value.transientOpaqueId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MoshiCreateProfileResponse)"
}
