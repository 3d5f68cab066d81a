/*
 * Reads and writes GraphqlImageCarouselAd as a JSON object with the same six scalar keys as the
 * single-image ad, plus a carouselPages array. fromJson scans keys in any order into nullable
 * locals and constructs the ad after endObject. toJson writes all seven keys in a fixed order.
 * Unlike the other fields, carouselPages may be absent or null without failing the read.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.internal.Util as AdapterUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphqlImageCarouselAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageCarouselAd>() {

    /**
     * selectName indexes follow this order, so carouselPages is index 0 and version is index 6 in
     * the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("carouselPages", "aid", "aiid", "height", "width", "type", "version")

    /**
     * The element adapter for GraphqlCarouselPage is resolved through the parameterized List type
     * built here.
     */
    private val graphqlCarouselPageAdapter: JsonAdapter<List<GraphqlCarouselPage>> =
        moshi.adapter<List<GraphqlCarouselPage>>(Types.newParameterizedType(List::class.java, GraphqlCarouselPage::class.java), emptySet(), "carouselPages")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "aid")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "height")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageCarouselAd)"

    override fun fromJson(reader: JsonReader): GraphqlImageCarouselAd {
        var carouselPages: List<GraphqlCarouselPage>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The result is stored without a null check, so whatever the list adapter
                    // returns, including null, is kept; if the key is missing, the local also
                    // stays null.
                    carouselPages = graphqlCarouselPageAdapter.fromJson(reader)
                }
                1 -> {
                    aid = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("aid", "aid", reader)
                }
                2 -> {
                    aiid = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("aiid", "aiid", reader)
                }
                3 -> {
                    // For example, "height": 250 stores 250, which the ad later also returns as
                    // rank through SuppressedAd.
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
        // carouselPages is the only argument without a missingProperty fallback; every other
        // absent key throws, and the first one in argument order is reported.
        return GraphqlImageCarouselAd(
            carouselPages = carouselPages,
            aid = aid ?: throw AdapterUtils.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw AdapterUtils.missingProperty("aiid", "aiid", reader),
            height = height ?: throw AdapterUtils.missingProperty("height", "height", reader),
            width = width ?: throw AdapterUtils.missingProperty("width", "width", reader),
            type = type ?: throw AdapterUtils.missingProperty("type", "type", reader),
            version = version ?: throw AdapterUtils.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageCarouselAd?) {
        // Null ads are refused here; wrap the adapter with nullSafe to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("carouselPages")
        // A null carouselPages is passed to the list adapter as it is, so how it is written
        // depends on that adapter.
        graphqlCarouselPageAdapter.toJson(writer, value.carouselPages)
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
