/*
 * Reads and writes GraphqlChainAmenityData JSON with Moshi. fromJson scans the object's names
 * once, fills nullable locals and checks the required fields only after endObject. toJson emits
 * all four names in a fixed order. A single String adapter pair handles every field, and the
 * non-null checks are what separate required fields from optional ones.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlChainAmenityDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlChainAmenityData>() {
    /**
     * The position of each name in this list is the index that selectName returns to the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessibilityString",
            "displayString", "id", "imageIdentifier")

    private val accessibilityStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessibilityString")

    private val displayStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayString")

    override fun fromJson(reader: JsonReader): GraphqlChainAmenityData {
        var accessibilityString: String? = null
        var displayString: String? = null
        var id: String? = null
        var imageIdentifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, its last value wins; names outside the list return -1.
            when (reader.selectName(options)) {
                0 -> accessibilityString = accessibilityStringAdapter.fromJson(reader)
                // JSON null for displayString or id throws unexpectedNull at once; a missing key
                // is caught by missingProperty during construction.
                1 -> displayString = displayStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayString", "displayString", reader)
                2 -> id = displayStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                3 -> imageIdentifier = accessibilityStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"displayString":"A"} the missing id throws here, after the whole object has been
        // consumed.
        return GraphqlChainAmenityData(
                accessibilityString = accessibilityString,
                displayString = displayString ?: throw
                        Util.missingProperty("displayString", "displayString", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                imageIdentifier = imageIdentifier)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainAmenityData?) {
        // A null value is rejected rather than written; nullSafe is needed to emit null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessibilityString")
        accessibilityStringAdapter.toJson(writer, value.accessibilityString)
        writer.name("displayString")
        displayStringAdapter.toJson(writer, value.displayString)
        writer.name("id")
        displayStringAdapter.toJson(writer, value.id)
        writer.name("imageIdentifier")
        // A null imageIdentifier is omitted unless the writer serializes nulls.
        accessibilityStringAdapter.toJson(writer, value.imageIdentifier)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("GraphqlChainAmenityData")
            append(')') } }
