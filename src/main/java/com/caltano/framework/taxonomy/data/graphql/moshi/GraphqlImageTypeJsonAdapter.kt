/*
 * Converts between JSON objects and GraphqlImageType with Moshi's streaming reader and writer.
 * fromJson reads each key once, matches it against a fixed option list and stores the value in a
 * local, then checks that all four fields were seen before it builds the value. toJson writes the
 * same four keys back in a fixed order. The JSON key "type" carries the value's name property, so
 * the JSON keeps the key "type" both ways. Two delegate adapters serve all four fields: one for
 * both strings and one for both integers.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class GraphqlImageTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageType>() {
    /**
     * The order sets the indexes that selectName returns (0 description, 1 height, 2 type, 3
     * width), and the when branches below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "height",
            "type", "width")

    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val heightAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "height")

    override fun fromJson(reader: JsonReader): GraphqlImageType {
        var description: String? = null
        var height: Int? = null
        var type: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> description = descriptionAdapter.fromJson(reader) ?: throw unexpectedNull("description",
                    "description", reader)
            1 -> height = heightAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
                    reader)
            // Reuses the string adapter; an explicit null here is reported with property name
            // "name" and JSON name "type".
            2 -> type = descriptionAdapter.fromJson(reader) ?: throw unexpectedNull("name", "type",
                    reader)
            3 -> width = heightAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
                    reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read, so an explicit null
        // fails inside the loop while an absent key fails here; for a repeated key the last value
        // wins.
        return GraphqlImageType(
            description = description ?: throw missingProperty("description", "description", reader),
            height = height ?: throw missingProperty("height", "height", reader),
            name = type ?: throw missingProperty("name", "type", reader),
            width = width ?: throw missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("height")
        heightAdapter.toJson(writer, value.height)
        writer.name("type")
        descriptionAdapter.toJson(writer, value.name)
        writer.name("width")
        heightAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageType)"
}
