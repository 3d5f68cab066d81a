/*
 * Maps GraphqlImageFile to and from a JSON object whose keys device and uri differ from the
 * property names deviceClass and url. fromJson reads each matched key into a local, rejects JSON
 * null and skips unknown keys. It then requires all three values before constructing. toJson
 * writes the same three keys in a fixed order using the single shared string adapter.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlImageFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageFile>() {
    /**
     * The indices 0, 1 and 2 that selectName returns follow this order. They must stay aligned
     * with the when branches and with the JSON names, not the Kotlin names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("density", "device", "uri")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),  "density")

    override fun fromJson(reader: JsonReader): GraphqlImageFile {
        var density: String? = null
        var deviceClass: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    density = stringAdapter.fromJson(reader)
                    if (density == null) {
                        throw Util.unexpectedNull("density", "density", reader)
                    }
                }
                1 -> { 
                    deviceClass = stringAdapter.fromJson(reader)
                    if (deviceClass == null) {
                        // Errors report both names, property first and JSON key second, so a null
                        // device value is reported against deviceClass and device.
                        throw Util.unexpectedNull("deviceClass", "device", reader)
                    }
                }
                2 -> { 
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "uri", reader)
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
        if (density == null) throw Util.missingProperty("density", "density", reader)
        // The checks run in declaration order, so an object missing both device and uri fails on
        // deviceClass first.
        if (deviceClass == null) throw Util.missingProperty("deviceClass", "device", reader)
        if (url == null) throw Util.missingProperty("url", "uri", reader)
        return GraphqlImageFile(
            density = density,
            deviceClass = deviceClass,
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlImageFile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("density")
        stringAdapter.toJson(writer, value_.density)
        // The JSON key is written here, not the property name, so output reads back through the
        // same options table.
        writer.name("device")
        stringAdapter.toJson(writer, value_.deviceClass)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlImageFile)"
    }
}
