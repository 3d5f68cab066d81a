/*
 * Reads and writes a single layout column, an object with a string adRef and an int width.
 * fromJson gathers the two fields in any order, skips unknown names and builds the column once the
 * object closes. toJson writes both fields back in a fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdCol

internal class GraphqlLayoutAd_Companion_GraphqlLayoutAdColJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>() {
    /**
     * selectName returns 0 for adRef, 1 for width and -1 for anything else, matching the when
     * branches below.
     */
    private val options = JsonReader.Options.of(
        "adRef",
        "width"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "adRef")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "width")

    override fun fromJson(reader: JsonReader): GraphqlLayoutAdCol {
        reader.beginObject()
        var adRef: String? = null
        var width: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for adRef or width throws immediately instead of being stored.
                0 -> adRef = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adRef", "adRef", reader)
                1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required: {"width":3} throws missingProperty for adRef.
        return GraphqlLayoutAdCol(
            adRef = adRef ?: throw Util.missingProperty("adRef", "adRef", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    /**
     * Output is always adRef then width, whatever order the input used.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLayoutAdCol?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adRef")
        stringAdapter.toJson(writer, value.adRef)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlLayoutAd.Companion.GraphqlLayoutAdCol)"
}
