/*
 * Converts GraphqlFieldFacet to and from a JSON object with the keys displayName, entries and
 * field. Each entry element goes through the adapter Moshi resolves for GraphqlFieldFacetEntry.
 * Only the three constructor properties travel through JSON. The type code is neither read nor
 * written; it is derived again from field whenever an object is built. All three keys are required
 * and must not be null. Unknown keys are ignored.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlFieldFacetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlFieldFacet>() {
    /**
     * Branch numbers in fromJson follow this order: 0 displayName, 1 entries, 2 field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayName", "entries", "field")

    /**
     * Shared by displayName and field, because both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "displayName"
    )

    /**
     * Requested for a parameterized List type so that every array element is decoded as
     * GraphqlFieldFacetEntry rather than as a generic map.
     */
    private val entriesAdapter: JsonAdapter<List<GraphqlFieldFacetEntry>> =
        moshi.adapter<List<GraphqlFieldFacetEntry>>(
            Types.newParameterizedType(MutableList::class.java, GraphqlFieldFacetEntry::class.java),
            emptySet(),
            "entries"
        )

    /**
     * Writes displayName, entries and field in that order. Because type is not emitted, a round
     * trip recomputes it from field.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlFieldFacet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.name("field")
        stringAdapter.toJson(writer, value.field)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GraphqlFieldFacet {
        var displayName: String? = null
        var entries: List<GraphqlFieldFacetEntry>? = null
        var field: String? = null
        reader.beginObject()
        // Keys may arrive in any order. A duplicated key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayName = stringAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull(
                            "displayName", "displayName", reader
                        )
                    }
                }
                1 -> {
                    entries = entriesAdapter.fromJson(reader)
                    if (entries == null) {
                        throw Util.unexpectedNull(
                            "entries", "entries", reader
                        )
                    }
                }
                // The error for this key reports the property as field_ while naming the JSON key
                // field.
                2 -> {
                    field = stringAdapter.fromJson(reader)
                    if (field == null) {
                        throw Util.unexpectedNull(
                            "field_", "field", reader
                        )
                    }
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Every key must have been seen. For example, an object that has displayName and entries
        // but no field throws a missing-property error for field, and no facet is built.
        return GraphqlFieldFacet(
            displayName = displayName ?: throw Util.missingProperty(
                "displayName", "displayName", reader
            ),
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader),
            field = field ?: throw Util.missingProperty("field_", "field", reader),
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlFieldFacet)"
}
