/*
 * Converts a layout ad between JSON and GraphqlLayoutAd with Moshi. The constructor asks Moshi
 * once for an adapter per field type, and fromJson and toJson hand every field to those adapters.
 * Nested rows pass through the list adapter and from there to the adapter Moshi has for
 * GraphqlLayoutAdRow. Reading gathers fields in any order into nullable locals and builds the
 * object only after the closing brace.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdRow

internal class GraphqlLayoutAdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlLayoutAd>() {
    /**
     * The indexes must match the branches in fromJson: selectName returns 0 for rows through 6 for
     * version, and -1 for any name not listed.
     */
    private val options = JsonReader.Options.of(
        "rows",
        "aid",
        "aiid",
        "height",
        "width",
        "type",
        "version"
    )

    private val rowsAdapter = moshi.adapter<List<GraphqlLayoutAdRow>>(Types.newParameterizedType(List::class.java,
        GraphqlLayoutAdRow::class.java), setOf(), "rows")

    /**
     * One string adapter serves aid, aiid, type and version; the name passed is only the first
     * property that uses it.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "aid")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "height")

    override fun fromJson(reader: JsonReader): GraphqlLayoutAd {
        reader.beginObject()
        var rows: List<GraphqlLayoutAdRow>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        // A repeated name overwrites the earlier value, so {"aid":"a","aid":"b"} keeps "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once through unexpectedNull, while a field never
                // seen stays null and fails later in the constructor call.
                0 -> rows = rowsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows", reader)
                1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, or the next selectName would land on a
                    // value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any absent field throws missingProperty; for an empty object {} the rows check fails
        // first.
        return GraphqlLayoutAd(
            rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
            aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    /**
     * This accepts only non-null values: a null throws instead of writing JSON null. Fields are
     * written in declaration order.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLayoutAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rows")
        rowsAdapter.toJson(writer, value.rows)
        writer.name("aid")
        stringAdapter.toJson(writer, value.aid)
        writer.name("aiid")
        stringAdapter.toJson(writer, value.aiid)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlLayoutAd)"
}
