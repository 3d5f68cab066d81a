/*
 * Reads and writes GraphqlImage as a flat JSON object of four required strings whose keys equal
 * the property names. fromJson loops over the object's names and routes each one through the
 * options index into a local nullable. It throws on a JSON null and skips unknown names together
 * with their values. After the closing brace it throws for the first absent field in declaration
 * order, and only then constructs the object. toJson emits the four fields in the same fixed
 * order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImage>() {
    /**
     * Each name's position is the index that selectName returns, so reordering this list requires
     * reordering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("backgroundColor", "imageDensity", "purpose", "url")

    /**
     * One adapter serves all four fields; the field name argument only labels Moshi's lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),  "backgroundColor")

    override fun fromJson(reader: JsonReader): GraphqlImage {
        var backgroundColor: String? = null
        var imageDensity: String? = null
        var purpose: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options. For {"url":"a","extra":1}, the extra
            // pair is skipped and backgroundColor, imageDensity and purpose remain null.
            when (reader.selectName(options)) {
                0 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                    }
                }
                1 -> { 
                    imageDensity = stringAdapter.fromJson(reader)
                    if (imageDensity == null) {
                        throw Util.unexpectedNull("imageDensity", "imageDensity", reader)
                    }
                }
                2 -> { 
                    purpose = stringAdapter.fromJson(reader)
                    if (purpose == null) {
                        throw Util.unexpectedNull("purpose", "purpose", reader)
                    }
                }
                3 -> { 
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Continuing that example, this line throws because backgroundColor never appeared, even
        // though url did.
        if (backgroundColor == null) throw Util.missingProperty("backgroundColor", "backgroundColor", reader)
        if (imageDensity == null) throw Util.missingProperty("imageDensity", "imageDensity", reader)
        if (purpose == null) throw Util.missingProperty("purpose", "purpose", reader)
        if (url == null) throw Util.missingProperty("url", "url", reader)
        return GraphqlImage(
            backgroundColor = backgroundColor,
            imageDensity = imageDensity,
            purpose = purpose,
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlImage?) {
        // Null input is refused outright rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("imageDensity")
        stringAdapter.toJson(writer, value_.imageDensity)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlImage)"
    }
}
