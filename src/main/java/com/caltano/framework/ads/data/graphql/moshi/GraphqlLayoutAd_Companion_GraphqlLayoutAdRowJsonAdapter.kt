/*
 * Reads and writes one row of a layout ad: a list of columns and an int height. Column objects are
 * not parsed here. They go through a list adapter built for List<GraphqlLayoutAdCol>, which uses
 * the adapter Moshi holds for each column. The rows list in GraphqlLayoutAdJsonAdapter asks Moshi
 * for an adapter of this row type.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdCol
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdRow

internal class GraphqlLayoutAd_Companion_GraphqlLayoutAdRowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlLayoutAdRow>() {
    private val options = JsonReader.Options.of(
        "columns",
        "height"
    )

    /**
     * An empty JSON array yields an empty list, which is accepted; only a null or missing columns
     * field fails.
     */
    private val columnsAdapter = moshi.adapter<List<GraphqlLayoutAdCol>>(Types.newParameterizedType(List::class.java,
        GraphqlLayoutAdCol::class.java), setOf(), "columns")

    private val heightAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "height")

    override fun fromJson(reader: JsonReader): GraphqlLayoutAdRow {
        reader.beginObject()
        var columns: List<GraphqlLayoutAdCol>? = null
        var height: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null columns or height throws here through unexpectedNull, and unknown names
                // fall to the -1 branch.
                0 -> columns = columnsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columns", "columns",
                    reader)
                1 -> height = heightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A row without height, such as {"columns":[]}, throws missingProperty for height after
        // endObject.
        return GraphqlLayoutAdRow(
            columns = columns ?: throw Util.missingProperty("columns", "columns", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    /**
     * Writes columns before height, and each column goes through the element adapter.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLayoutAdRow?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columns")
        columnsAdapter.toJson(writer, value.columns)
        writer.name("height")
        heightAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlLayoutAd.Companion.GraphqlLayoutAdRow)"
}
