/*
 * Converts a JSON object to a GraphqlProductNotice and back, and requires all six fields to be
 * present and non-null. Reading sends each known key to a shared String adapter or to the
 * image-list adapter, and holds the value in a local variable. A JSON null fails at once, and a
 * key that never appears fails only after the object closes. Unknown keys are skipped. Writing
 * emits all six keys in a fixed order. The two sub-adapters are resolved once from the Moshi
 * instance in the constructor and are reused for every call.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlImageRef
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlProductNoticeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductNotice>() {
    /**
     * The position of each name is the index that selectName returns. For example, "images" gives
     * 3, which selects the images branch in fromJson, so reordering this list without renumbering
     * the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agency", "description",
            "detailsUri", "images", "title", "type")

    /**
     * One String adapter serves all five string fields (agency, description, detailsUri, title,
     * type), because they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "agency")

    /**
     * The parameterized type lets Moshi resolve an adapter for List<GraphqlImageRef>, including
     * the element adapter, instead of a raw list.
     */
    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlImageRef::class.java), emptySet(), "images")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductNotice)"

    override fun fromJson(reader: JsonReader): GraphqlProductNotice {
        var agency: String? = null
        var description: String? = null
        var detailsUri: String? = null
        var images: List<GraphqlImageRef>? = null
        var title: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit {"agency": null} fails here through unexpectedNull. A missing
                // "agency" key passes the loop and fails later through missingProperty.
                0 -> agency = stringAdapter.fromJson(reader) ?: throw unexpectedNull("agency", "agency", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description", "description", reader)
                2 -> detailsUri = stringAdapter.fromJson(reader) ?: throw unexpectedNull("detailsUri", "detailsUri", reader)
                3 -> images = imagesAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images", reader)
                4 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                else -> {
                    // When selectName returns -1 it does not consume the name, so the name and
                    // then its value must both be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the result is built, so the reader is positioned after
        // it for the caller.
        reader.endObject()
        // A key that appears twice keeps its last value, because each branch simply overwrites the
        // local variable.
        return GraphqlProductNotice(
                agency = agency ?: throw missingProperty("agency", "agency", reader),
                description = description ?: throw missingProperty("description", "description",
                        reader),
                detailsUri = detailsUri ?: throw missingProperty("detailsUri", "detailsUri",
                        reader),
                images = images ?: throw missingProperty("images", "images", reader),
                title = title ?: throw missingProperty("title", "title", reader),
                type = type ?: throw missingProperty("type", "type", reader)
        )
    }

    /**
     * Null is rejected here, so callers that need nullable notices must wrap this adapter in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductNotice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, whatever order they had in the JSON that was
        // read.
        writer.beginObject()
        writer.name("agency")
        stringAdapter.toJson(writer, value_.agency)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("detailsUri")
        stringAdapter.toJson(writer, value_.detailsUri)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
