/*
 * Maps GraphqlOfferAd to and from JSON objects with Moshi. fromJson streams keys into nullable
 * locals through the options table, then builds the value once the object has closed. toJson
 * writes offerId, aid, aiid, height, width, type and version in that order. The String and Int
 * delegates are looked up once in the constructor and reused on every call.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

internal class GraphqlOfferAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlOfferAd>() {

    /**
     * selectName returns a key's index in this list, or -1 for any other name, and fromJson's
     * branches 0 to 6 depend on this order.
     */
    private val options = JsonReader.Options.of(
        "offerId",
        "aid",
        "aiid",
        "height",
        "width",
        "type",
        "version"
    )

    /**
     * This adapter is shared by offerId, aid, aiid, type and version. When it returns null for a
     * JSON null, the caller turns that into an unexpectedNull error.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "offerId"
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "height"
    )

    /**
     * The order of keys in the input does not matter, because each key is matched by name: a
     * version key given before offerId reads the same as the reverse. A repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlOfferAd {
        var offerId: String? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offerId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("offerId", "offerId", reader)
                1 -> aid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aid", "aid", reader)
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aiid", "aiid", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("height", "height", reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("width", "width", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Skips the unmatched name and then its value, however deeply nested, so
                    // reading resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so a missing key is found only once the whole object has been
        // read. A missing offerId is reported before any later missing key.
        return GraphqlOfferAd(
            offerId = offerId ?: throw JsonErrors.missingProperty("offerId", "offerId", reader),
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
        value_: GraphqlOfferAd?
    ) {
        // Null is rejected rather than written as JSON null; wrapping with nullSafe() deals with
        // null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offerId")
        stringAdapter.toJson(writer, value_.offerId)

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

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOfferAd)"
}
