/*
 * Converts GraphqlFieldFacetEntry to and from a JSON object with the keys "count" and "entry",
 * handing each value to an adapter taken from the supplied Moshi instance. Reading accepts the
 * keys in any order and skips unknown ones. It fails if either key is absent or null. Writing
 * emits count and then entry.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlFieldFacetEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlFieldFacetEntry>() {
    /**
     * The position of each name is what selectName returns, so 0 means count and 1 means entry in
     * fromJson. Reordering this list requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "entry")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(), "count"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "entry"
    )

    /**
     * Only non-null values are written directly; the message names nullSafe() as the way to get
     * null handling.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlFieldFacetEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("entry")
        stringAdapter.toJson(writer, value.entry)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GraphqlFieldFacetEntry {
        var count: Int? = null
        var entry: String? = null
        reader.beginObject()
        // Each recognized key overwrites its local, so if a key is repeated, its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    count = intAdapter.fromJson(reader)
                    if (count == null) {
                        throw Util.unexpectedNull(
                            "count", "count", reader
                        )
                    }
                }
                1 -> {
                    entry = stringAdapter.fromJson(reader)
                    if (entry == null) {
                        throw Util.unexpectedNull("entry", "entry", reader)
                    }
                }
                -1 -> {
                    // An unknown key is consumed together with its value, so the loop resumes at
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which becomes a missing-property error
        // here. For example, {"count":3} fails on entry.
        return GraphqlFieldFacetEntry(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            entry = entry ?: throw Util.missingProperty("entry", "entry", reader),
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlFieldFacetEntry)"
}
