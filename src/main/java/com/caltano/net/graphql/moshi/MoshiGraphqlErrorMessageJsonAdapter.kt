/*
 * Moshi adapter for MoshiGraphqlErrorMessage that reads JSON field by field through one
 * sub-adapter per property and writes all four fields back. fromJson records in a bit mask which
 * defaulted properties appeared. If both appeared, it calls the primary constructor. Otherwise it
 * calls the Kotlin default-argument constructor, which is found by reflection once, cached, and
 * passed the mask so absent properties take their defaults.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import app.graphql.SourceLocation
import java.lang.reflect.Constructor

internal class MoshiGraphqlErrorMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<MoshiGraphqlErrorMessage>() {
    @Volatile
    private var constructorRef: Constructor<MoshiGraphqlErrorMessage>? = null
    /**
     * The order here fixes the indices returned by selectName: 0 message, 1 locations, 2 path, 3
     * extensions.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("message", "locations", "path", "extensions")
    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")
    private val locationsAdapter: JsonAdapter<List<SourceLocation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SourceLocation::class.java),
        emptySet(),
        "locations"
    )
    private val pathAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "path"
        )
    private val extensionsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "extensions"
    )

    override fun fromJson(reader: JsonReader): MoshiGraphqlErrorMessage {
        reader.beginObject()
        var message: String? = null
        var locations: List<SourceLocation>? = null
        var path: List<String>? = null
        var extensions: Map<String, String>? = null
        // Starts with all bits set. Bit 2 (0x4) and bit 3 (0x8) are cleared when path and
        // extensions are read, even when their JSON value is null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for message or locations throws here, and a missing
                    // one throws after the loop.
                    message =
                        messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader
                        )
                }
                1 -> locations =
                    locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locations",
                        "locations",
                        reader
                    )
                2 -> {
                    path = pathAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    extensions = extensionsAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // all optional properties present: use the primary constructor
        if (mask == 0xfffffff3.toInt()) {
            return MoshiGraphqlErrorMessage(
                message ?: throw Util.missingProperty("message", "message", reader),
                locations ?: throw Util.missingProperty("locations", "locations", reader),
                path,
                extensions
            )
        }
        // otherwise use the synthetic constructor that fills in defaults
        val localConstructor: Constructor<MoshiGraphqlErrorMessage> = this.constructorRef
            ?: MoshiGraphqlErrorMessage::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: when only message and locations are present, the mask stays -1, so the
        // constructor substitutes defaults for path and extensions. The trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            message ?: throw Util.missingProperty("message", "message", reader),
            locations ?: throw Util.missingProperty("locations", "locations", reader),
            path,
            extensions,
            mask,
            null
        )
    }

    /**
     * Writes the four names in a fixed order, each followed by its sub-adapter's output.
     */
    override fun toJson(writer: JsonWriter, value_: MoshiGraphqlErrorMessage?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("locations")
        locationsAdapter.toJson(writer, value_.locations)
        writer.name("path")
        pathAdapter.toJson(writer, value_.path)
        writer.name("extensions")
        extensionsAdapter.toJson(writer, value_.extensions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MoshiGraphqlErrorMessage)"
}
