/*
 * Converts GraphqlImageAd objects to and from JSON objects with seven keys. The nested image goes
 * to the GraphqlImageAsset adapter that Moshi supplies, and the scalar fields go to shared String
 * and Int adapters. fromJson walks the object key by key and keeps each recognised value in a
 * nullable local. It builds the ad only after the object is closed, so the order of keys in the
 * input does not matter. toJson writes the same seven keys in a fixed order, and every field is
 * required and non-null in both directions.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.internal.Util as AdapterUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GraphqlImageAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageAd>() {

    /**
     * selectName returns the position of the matching key in this list, or -1 when nothing
     * matches, so the when branches in fromJson depend on this exact order; inserting a key shifts
     * every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "aid", "aiid", "height", "width", "type", "version")

    private val graphqlImageAssetAdapter: JsonAdapter<GraphqlImageAsset> =
        moshi.adapter<GraphqlImageAsset>(GraphqlImageAsset::class.java, emptySet(), "image")

    /**
     * This adapter is looked up once and reused for aid, aiid, type and version, just as the int
     * adapter below serves both height and width.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "aid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "height")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageAd)"

    override fun fromJson(reader: JsonReader): GraphqlImageAd {
        var image: GraphqlImageAsset? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the value stored earlier, and a null result for any
            // known key ends the read with an error instead of leaving the field empty.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys, for example "extra": {"a": 1}, are dropped together with their
                    // whole value so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    image = graphqlImageAssetAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("image", "image", reader)
                }
                1 -> {
                    aid = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("aid", "aid", reader)
                }
                2 -> {
                    aiid = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("aiid", "aiid", reader)
                }
                3 -> {
                    height = intAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("height", "height", reader)
                }
                4 -> {
                    width = intAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("width", "width", reader)
                }
                5 -> {
                    type = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("type", "type", reader)
                }
                6 -> {
                    version = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("version", "version", reader)
                }
            }
        }
        reader.endObject()
        // If any of the seven keys is absent from the input, its local stays null and
        // missingProperty is thrown, so a partial object never produces an ad.
        return GraphqlImageAd(
            image = image ?: throw AdapterUtils.missingProperty("image", "image", reader),
            aid = aid ?: throw AdapterUtils.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw AdapterUtils.missingProperty("aiid", "aiid", reader),
            height = height ?: throw AdapterUtils.missingProperty("height", "height", reader),
            width = width ?: throw AdapterUtils.missingProperty("width", "width", reader),
            type = type ?: throw AdapterUtils.missingProperty("type", "type", reader),
            version = version ?: throw AdapterUtils.missingProperty("version", "version", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageAd?) {
        // Null is rejected here, so callers that write nullable ads must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        graphqlImageAssetAdapter.toJson(writer, value.image)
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
}
