/*
 * Reads and writes a query location as a JSON object with integer "line" and "column" fields using
 * Moshi. fromJson collects both fields in any order and skips unknown names. It fails on a null or
 * absent field. toJson always writes line, then column.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class MoshiGraphqlQueryLocationJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiGraphqlQueryLocation>() {

    /**
     * Option indexes drive fromJson: selectName gives 0 for "line", 1 for "column".
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("line", "column")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "line")

    override fun fromJson(reader: JsonReader): MoshiGraphqlQueryLocation {
        reader.beginObject()
        var line: Int? = null
        var column: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // A result of -1 is an unlisted name; its value is skipped too, so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> line = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("line", "line", reader)

                1 -> column = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("column", "column", reader)

            }
        }
        reader.endObject()
        // A field never seen stays null and raises missingProperty here, once the whole object has
        // been read.
        return MoshiGraphqlQueryLocation(
            line = line ?: throw Util.missingProperty("line", "line", reader),
            column = column ?: throw Util.missingProperty("column", "column", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiGraphqlQueryLocation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.line))
        writer.name("column")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.column))
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MoshiGraphqlQueryLocation)"

}
