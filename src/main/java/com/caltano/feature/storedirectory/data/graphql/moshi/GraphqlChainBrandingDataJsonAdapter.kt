/*
 * Converts GraphqlChainBrandingData to and from JSON with Moshi. fromJson reads only
 * chainImageUrl, skips every other name and requires that field to be present and non-null. toJson
 * writes an object with just that one name.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlChainBrandingDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlChainBrandingData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chainImageUrl")

    private val chainImageUrlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "chainImageUrl")

    override fun fromJson(reader: JsonReader): GraphqlChainBrandingData {
        var chainImageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull here; an absent key throws
                // missingProperty after endObject.
                0 -> chainImageUrl = chainImageUrlAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("chainImageUrl", "chainImageUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both parts of an unknown pair means extra server fields don't break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"chainImageUrl":"u","other":1} yields a GraphqlChainBrandingData with url "u".
        return GraphqlChainBrandingData(
                chainImageUrl = chainImageUrl ?: throw
                        Util.missingProperty("chainImageUrl", "chainImageUrl", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainBrandingData?) {
        // A null value cannot be written directly; the adapter must be wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chainImageUrl")
        chainImageUrlAdapter.toJson(writer, value.chainImageUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("GraphqlChainBrandingData")
            append(')') } }
