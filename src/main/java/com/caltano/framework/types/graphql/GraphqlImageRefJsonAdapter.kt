/*
 * Converts GraphqlImageRef to and from JSON, choosing one of two construction paths by which
 * defaulted fields appeared. fromJson records in mask0 whether isDefault and use were read. If
 * both were read, it calls the primary constructor. Otherwise it reflectively calls the defaults
 * constructor with the mask, so missing values take their declared defaults. The reflected
 * constructor is looked up once and cached in constructorRef. toJson emits the seven fields in a
 * fixed order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GraphqlImageRefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageRef>() {
    /**
     * isDefault and use sit at positions 5 and 6, matching their constructor parameter positions
     * and the mask bits cleared in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("altText", "caption", "image", "images", "type", "isDefault",
            "use")

    /**
     * altText and caption accept JSON null and store it without any check, unlike type, isDefault
     * and use.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            setOf(), "altText")

    private val nullableGraphqlImageFileAdapter: JsonAdapter<GraphqlImageFile?> =
            moshi.adapter(GraphqlImageFile::class.java, setOf(), "image")

    private val nullableListOfGraphqlImageFileAdapter: JsonAdapter<List<GraphqlImageFile>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageFile::class.java),
            setOf(), "images")

    private val graphqlImageTypeAdapter: JsonAdapter<GraphqlImageType> =
            moshi.adapter(GraphqlImageType::class.java, setOf(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            setOf(), "isDefault")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "use")

    @Volatile
    private var constructorRef: Constructor<GraphqlImageRef>? = null

    override fun fromJson(reader: JsonReader): GraphqlImageRef {
        var altText: String? = null
        var caption: String? = null
        var image: GraphqlImageFile? = null
        var images: List<GraphqlImageFile>? = null
        var type: GraphqlImageType? = null
        // When their keys are missing, the false start value and a null use reach only the
        // reflective path, where the mask makes the constructor ignore them.
        var isDefault: Boolean? = false
        var use: String? = null
        // Every bit starts set, meaning no defaultable parameter has been supplied; reading
        // isDefault or use clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    altText = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    caption = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    image = nullableGraphqlImageFileAdapter.fromJson(reader)
                }

                3 -> {
                    images = nullableListOfGraphqlImageFileAdapter.fromJson(reader)
                }

                4 -> {
                    type = graphqlImageTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                5 -> {
                    isDefault = booleanAdapter.fromJson(reader)
                    if (isDefault == null) {
                        throw Util.unexpectedNull("isDefault", "isDefault", reader)
                    }

                    // 0xffffffdf is -1 with bit 5 (0x20) cleared, marking isDefault as supplied.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    use = stringAdapter.fromJson(reader)
                    if (use == null) {
                        throw Util.unexpectedNull("use", "use", reader)
                    }

                    // Clears bit 6 (0x40) for use; with both keys read, mask0 becomes 0xffffff9f.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds only when both bits were cleared. If the JSON has isDefault but not use,
        // mask0 stays 0xffffffbf and the reflective path fills use with "UNKNOWN".
        if (mask0 == 0xffffff9f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (type == null) throw Util.missingProperty("type", "type", reader)
            // The casts cannot fail, because both values passed their null checks when read.
            @Suppress("UNCHECKED_CAST")
            return GraphqlImageRef(
                altText = altText,
                caption = caption,
                image = image,
                images = images,
                type = type,
                isDefault = isDefault as Boolean,
                use = use as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                GraphqlImageRef::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, GraphqlImageFile::class.java, List::class.java,
                    GraphqlImageType::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                // Later calls reuse this constructor instead of repeating getDeclaredConstructor.
                this@GraphqlImageRefJsonAdapter.constructorRef = this
            }
            // After the seven fields come mask0, which selects the defaults to apply, and null for
            // the marker parameter. type has no default, so its absence throws here.
            return localConstructor.newInstance(
                altText,
                caption,
                image,
                images,
                type ?: throw Util.missingProperty("type", "type", reader),
                isDefault,
                use,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlImageRef?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("altText")
        nullableStringAdapter.toJson(writer, value_.altText)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value_.caption)
        writer.name("image")
        nullableGraphqlImageFileAdapter.toJson(writer, value_.image)
        writer.name("images")
        nullableListOfGraphqlImageFileAdapter.toJson(writer, value_.images)
        writer.name("type")
        graphqlImageTypeAdapter.toJson(writer, value_.type)
        writer.name("isDefault")
        // isDefault and use are always written, so JSON produced here reads back through the
        // direct constructor path.
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.name("use")
        stringAdapter.toJson(writer, value_.use)
        writer.endObject()
    }

    override fun toString(): String {
        // Same label shape as the other adapters, assembled with a builder.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("GraphqlImageRef").append(')')
        }
    }
}
