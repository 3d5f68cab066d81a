/*
 * Maps the nested Action of an image asset to and from a JSON object with two string values,
 * action and target. fromJson ignores unknown keys, requires both keys to be present and non-null,
 * and builds the Action after endObject. toJson writes action first and then target.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.internal.Util as AdapterUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GraphqlImageAsset_Companion_ActionJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageAsset.Companion.Action>() {

    /**
     * Index 0 is action and index 1 is target in the when below, so this order must stay aligned
     * with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "target")

    /**
     * The same string adapter reads and writes both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageAsset.Companion.Action)"

    override fun fromJson(reader: JsonReader): GraphqlImageAsset.Companion.Action {
        var action: String? = null
        var target: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Calling skipName before skipValue discards an unrecognised key together with
                    // its value, which keeps the reader positioned on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("action", "action", reader)
                }
                1 -> {
                    target = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("target", "target", reader)
                }
            }
        }
        reader.endObject()
        // An input of {"action":"open"} with no target key fails here, with missingProperty
        // reporting target.
        return GraphqlImageAsset.Companion.Action(
            action = action ?: throw AdapterUtils.missingProperty("action", "action", reader),
            target = target ?: throw AdapterUtils.missingProperty("target", "target", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageAsset.Companion.Action?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
