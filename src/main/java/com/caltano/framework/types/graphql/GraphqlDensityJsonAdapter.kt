/*
 * Converts GraphqlDensity to and from a JSON object with the two required string keys url and
 * density. fromJson matches each name against the options table and stores the value in a local.
 * It skips unknown pairs and builds the object only after the closing brace, once both values are
 * known to be present. toJson writes url and then density with the shared string adapter.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlDensityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlDensity>() {
    /**
     * The order here defines the indices 0 and 1 that the when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "density")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),  "url")

    override fun fromJson(reader: JsonReader): GraphqlDensity {
        var url: String? = null
        var density: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> { 
                    density = stringAdapter.fromJson(reader)
                    if (density == null) {
                        throw Util.unexpectedNull("density", "density", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here; a repeated key keeps
        // its last value.
        if (url == null) throw Util.missingProperty("url", "url", reader)
        if (density == null) throw Util.missingProperty("density", "density", reader)
        return GraphqlDensity(
            url = url,
            density = density,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlDensity?) {
        if (value_ == null) {
            // Only non-null values are written; nullable output needs the wrapped adapter named in
            // the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("density")
        stringAdapter.toJson(writer, value_.density)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlDensity)"
    }
}
