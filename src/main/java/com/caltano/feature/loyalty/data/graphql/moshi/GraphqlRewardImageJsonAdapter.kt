/*
 * Converts GraphqlRewardImage to and from a JSON object with the keys "backgroundColor",
 * "imageDensity", "purpose" and "url", using one shared Moshi String adapter for all four. Reading
 * collects each value into a local and builds the image once the object closes; every key is
 * required and none may be null. Writing emits the four keys in a fixed order under their JSON
 * names rather than the Kotlin property names.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterUtil

class GraphqlRewardImageJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlRewardImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "imageDensity", "purpose", "url")

    /**
     * One String adapter serves every field; the last argument only names a field for Moshi's
     * diagnostics.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "backgroundColor")

    override fun fromJson(reader: JsonReader): GraphqlRewardImage {
        var backgroundColor: String? = null
        var density: String? = null
        var use: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here with unexpectedNull, naming
                // both the Kotlin property and the JSON key.
                0 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("backgroundColor", "backgroundColor", reader)
                1 -> density = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("density", "imageDensity", reader)
                2 -> use = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("use", "purpose", reader)
                3 -> url = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty instead; for example,
        // {"url":"u"} alone reports "backgroundColor", because that field is checked first.
        return GraphqlRewardImage(
            backgroundColor = backgroundColor ?: throw AdapterUtil.missingProperty("backgroundColor", "backgroundColor", reader),
            density = density ?: throw AdapterUtil.missingProperty("density", "imageDensity", reader),
            use = use ?: throw AdapterUtil.missingProperty("use", "purpose", reader),
            url = url ?: throw AdapterUtil.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlRewardImage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("imageDensity")
        stringAdapter.toJson(writer, value.density)
        writer.name("purpose")
        stringAdapter.toJson(writer, value.use)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlRewardImage)"
}
