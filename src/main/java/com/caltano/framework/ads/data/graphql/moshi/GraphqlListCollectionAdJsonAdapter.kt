/*
 * Converts between JSON objects and GraphqlListCollectionAd values with Moshi. The constructor
 * looks up three delegate adapters from the supplied Moshi once: one for every String property,
 * one for the placements list and one for height and width. Both fromJson and toJson send each
 * property through these delegates. fromJson streams each known key into a nullable local and
 * builds the value only after the object has closed; toJson writes all nine keys in one fixed
 * order, whatever order they arrived in.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

internal class GraphqlListCollectionAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlListCollectionAd>() {

    /**
     * This is the key table that selectName reads. A key's index here is the branch number in
     * fromJson's when, so reordering or inserting a name means renumbering those branches to
     * match.
     */
    private val options = JsonReader.Options.of(
        "title",
        "subtitle",
        "placements",
        "aid",
        "aiid",
        "height",
        "width",
        "type",
        "version"
    )

    /**
     * One String adapter serves all six String properties, because none of them carries a
     * qualifier annotation. The third argument only names the field in Moshi's lookup errors.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * The list type is built as a parameterized List<GraphqlDefaultLeafPlacement>, so each element
     * is read and written by whatever adapter Moshi holds for that element class.
     */
    private val placementsAdapter = moshi.adapter<List<GraphqlDefaultLeafPlacement>>(
        Types.newParameterizedType(
            List::class.java,
            GraphqlDefaultLeafPlacement::class.java
        ),
        emptySet(),
        "placements"
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "height"
    )

    /**
     * Every local starts null, meaning the key has not been seen yet. A key present with JSON null
     * throws unexpectedNull at once, while a key never seen throws missingProperty after the loop.
     * A repeated key keeps its last value, so {"aid":"x","aid":"y"} gives aid y.
     */
    override fun fromJson(reader: JsonReader): GraphqlListCollectionAd {
        var title: String? = null
        var subtitle: String? = null
        var placements: List<GraphqlDefaultLeafPlacement>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("title", "title", reader)
                1 -> subtitle = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("subtitle", "subtitle", reader)
                2 -> placements = placementsAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("placements", "placements", reader)
                3 -> aid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aid", "aid", reader)
                4 -> aiid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aiid", "aiid", reader)
                5 -> height = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("height", "height", reader)
                6 -> width = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("width", "width", reader)
                7 -> type = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)
                8 -> version = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("version", "version", reader)
                -1 -> {
                    // selectName returned -1 for a name that matched no option and left it unread.
                    // The name and then its whole value, even a nested object or array, are
                    // skipped, so {"extra":{"a":1}} is ignored and reading goes on with the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in constructor order, so if both title and width are absent, only the
        // title error is raised.
        return GraphqlListCollectionAd(
            title = title ?: throw JsonErrors.missingProperty("title", "title", reader),
            subtitle = subtitle ?: throw JsonErrors.missingProperty("subtitle", "subtitle", reader),
            placements = placements ?: throw JsonErrors.missingProperty("placements", "placements", reader),
            aid = aid ?: throw JsonErrors.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw JsonErrors.missingProperty("aiid", "aiid", reader),
            height = height ?: throw JsonErrors.missingProperty("height", "height", reader),
            width = width ?: throw JsonErrors.missingProperty("width", "width", reader),
            type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
            version = version ?: throw JsonErrors.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlListCollectionAd?
    ) {
        // Null is refused instead of being written as JSON null; a caller that needs nulls wraps
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)

        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)

        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.name("aiid")
        stringAdapter.toJson(writer, value_.aiid)

        writer.name("height")
        intAdapter.toJson(writer, value_.height)

        writer.name("width")
        intAdapter.toJson(writer, value_.width)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlListCollectionAd)"
}
