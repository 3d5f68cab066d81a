/*
 * Reads and writes GraphqlNamedControlAd JSON objects through Moshi. Two delegate adapters are
 * looked up once in the constructor: one shared by the five String properties and one shared by
 * height and width. fromJson gathers the seven known keys into nullable locals and builds the
 * value after the object closes. toJson emits the same seven keys in a fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

internal class GraphqlNamedControlAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlNamedControlAd>() {

    /**
     * The index order here must match the numbered branches in fromJson: control is 0 and version
     * is 6.
     */
    private val options = JsonReader.Options.of(
        "control",
        "aid",
        "aiid",
        "height",
        "width",
        "type",
        "version"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "control"
    )

    /**
     * Int::class.java is the primitive int type, and this one adapter is shared by height and
     * width. The name argument only labels lookup errors.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "height"
    )

    /**
     * A key given as JSON null fails with unexpectedNull as soon as it is read, while an absent
     * key gets through the loop and then fails with missingProperty. For example, {"control":null}
     * fails on control even if other keys are also missing.
     */
    override fun fromJson(reader: JsonReader): GraphqlNamedControlAd {
        var control: String? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> control = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("control", "control", reader)
                1 -> aid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aid", "aid", reader)
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("aiid", "aiid", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("height", "height", reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("width", "width", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("version", "version", reader)
                -1 -> {
                    // An unknown name is skipped together with its whole value, so later keys in
                    // the same object are still read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The value is built only after endObject, so every key has been seen. The first missing
        // key in this argument order is the one reported.
        return GraphqlNamedControlAd(
            control = control ?: throw JsonErrors.missingProperty("control", "control", reader),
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
        value_: GraphqlNamedControlAd?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control")
        stringAdapter.toJson(writer, value_.control)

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

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlNamedControlAd)"
}
