/*
 * Reads and writes GraphqlImageAsset as a JSON object with the keys id, densities, altText,
 * revision and action. Moshi provides the adapters for the density list and for the nested Action.
 * fromJson collects values into nullable locals while scanning keys in any order, then constructs
 * the asset after endObject. toJson emits all five keys in a fixed order, and a missing key or a
 * null value for any of them fails the read.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.internal.Util as AdapterUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlDensity

class GraphqlImageAssetJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageAsset>() {

    /**
     * The indexes 0 to 4 returned by selectName follow this order and map to the when branches
     * below, so reordering this list changes which field each branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "densities", "altText", "revision", "action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * The list adapter is built from a parameterized List<GraphqlDensity> type so Moshi can
     * resolve an element adapter for GraphqlDensity; an empty JSON array passes the null check and
     * yields an empty list.
     */
    private val graphqlAdapter: JsonAdapter<List<GraphqlDensity>> = moshi.adapter<List<GraphqlDensity>>(Types.newParameterizedType(List::class.java, GraphqlDensity::class.java), emptySet(), "densities")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "revision")

    private val actionAdapter: JsonAdapter<GraphqlImageAsset.Companion.Action> = moshi.adapter<GraphqlImageAsset.Companion.Action>(GraphqlImageAsset.Companion.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageAsset)"

    override fun fromJson(reader: JsonReader): GraphqlImageAsset {
        var id: String? = null
        var densities: List<GraphqlDensity>? = null
        var altText: String? = null
        var revision: Int? = null
        var action: GraphqlImageAsset.Companion.Action? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"id":"a","revision":3,...}, id takes branch 0 and revision takes branch
            // 3; a later duplicate key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    densities = graphqlAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("densities", "densities", reader)
                }
                2 -> {
                    altText = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("altText", "altText", reader)
                }
                3 -> {
                    revision = intAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("revision", "revision", reader)
                }
                4 -> {
                    action = actionAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("action", "action", reader)
                }
            }
        }
        reader.endObject()
        // Arguments are checked in declaration order, so when several keys are missing, the first
        // absent one is the one named in the missingProperty error.
        return GraphqlImageAsset(
            id = id ?: throw AdapterUtils.missingProperty("id", "id", reader),
            densities = densities ?: throw AdapterUtils.missingProperty("densities", "densities", reader),
            altText = altText ?: throw AdapterUtils.missingProperty("altText", "altText", reader),
            revision = revision ?: throw AdapterUtils.missingProperty("revision", "revision", reader),
            action = action ?: throw AdapterUtils.missingProperty("action", "action", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageAsset?) {
        // Writing null is refused here; wrap the adapter with nullSafe to handle nullable assets.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("densities")
        graphqlAdapter.toJson(writer, value.densities)
        writer.name("altText")
        stringAdapter.toJson(writer, value.altText)
        writer.name("revision")
        intAdapter.toJson(writer, value.revision)
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
