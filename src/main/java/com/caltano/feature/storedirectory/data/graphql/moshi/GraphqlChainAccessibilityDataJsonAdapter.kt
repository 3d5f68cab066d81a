/*
 * Converts GraphqlChainAccessibilityData to and from JSON with Moshi. fromJson matches each name
 * against a fixed option list, keeps values in nullable locals, and builds the object only once
 * the whole JSON object has been read. toJson writes the four names in a fixed order through the
 * same two string adapters.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlChainAccessibilityDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlChainAccessibilityData>() {
    /**
     * The option indexes 0 to 3 match the when branches in fromJson, and selectName returns -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessibilityString",
            "displayString", "id", "imageIdentifier")

    private val accessibilityStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessibilityString")

    private val displayStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayString")

    override fun fromJson(reader: JsonReader): GraphqlChainAccessibilityData {
        var accessibilityString: String? = null
        var displayString: String? = null
        var id: String? = null
        var imageIdentifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value. For
            // {"id":"7","displayString":"A","x":1}, x is skipped and both optional fields stay
            // null.
            when (reader.selectName(options)) {
                0 -> accessibilityString = accessibilityStringAdapter.fromJson(reader)
                // A present but null displayString fails here with unexpectedNull, while an absent
                // one fails later with missingProperty.
                1 -> displayString = displayStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayString", "displayString", reader)
                2 -> id = displayStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                3 -> imageIdentifier = accessibilityStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue consume both halves of the unknown pair so the loop
                    // stays aligned with the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlChainAccessibilityData(
                accessibilityString = accessibilityString,
                displayString = displayString ?: throw
                        Util.missingProperty("displayString", "displayString", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                imageIdentifier = imageIdentifier)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainAccessibilityData?) {
        if (value == null) {
            // Null input is rejected; wrapping the adapter with nullSafe makes a null value be
            // written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessibilityString")
        // Unless the writer serializes nulls, a null optional field's name is dropped from the
        // output.
        accessibilityStringAdapter.toJson(writer, value.accessibilityString)
        writer.name("displayString")
        displayStringAdapter.toJson(writer, value.displayString)
        writer.name("id")
        displayStringAdapter.toJson(writer, value.id)
        writer.name("imageIdentifier")
        accessibilityStringAdapter.toJson(writer, value.imageIdentifier)
        writer.endObject()
    }

    /**
     * The capacity passed to buildString is only a sizing hint and does not limit the text.
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("GraphqlChainAccessibilityData")
            append(')') } }
