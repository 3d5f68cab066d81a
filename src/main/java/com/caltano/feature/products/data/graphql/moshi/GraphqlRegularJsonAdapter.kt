/*
 * Converts GraphqlRegular to and from a JSON object with six keys, reading typename from
 * "__typename". fromJson gathers values into local nullable variables in one pass and builds the
 * data class after the object closes. It rejects a JSON null for any key with unexpectedNull, and
 * a missing key with missingProperty. toJson writes the same six keys in options order, using
 * child adapters fetched from Moshi at construction.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import app.products.pricetag.ActivePriceTagDetail

internal class GraphqlRegularJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlRegular>() {
    /**
     * selectName returns the position of each name in this list, and the when branches 0 to 5 in
     * fromJson depend on those positions. Changing the list means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "base", "info", "scenario", "soldBy", "unit")

    /**
     * The same String adapter reads and writes typename, scenario, soldBy and unit.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typename")

    private val baseAdapter: JsonAdapter<ActivePriceTagDetail> = moshi.adapter(ActivePriceTagDetail::class.java, emptySet(), "base")

    private val infoAdapter: JsonAdapter<List<GraphqlPriceInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlPriceInfo::class.java), emptySet(), "info")

    /**
     * Always returns a GraphqlRegular or throws, although the declared return type is nullable. If
     * a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): GraphqlRegular? {
        var typename: String? = null
        var base: ActivePriceTagDetail? = null
        var info: List<GraphqlPriceInfo>? = null
        var scenario: String? = null
        var soldBy: String? = null
        var unit: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys, reported by selectName as -1, are skipped along with
                    // their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> typename = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("typename", "__typename", reader)
                1 -> base = baseAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("base", "base", reader)
                2 -> info = infoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("info", "info", reader)
                3 -> scenario = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("scenario", "scenario", reader)
                4 -> soldBy = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("soldBy", "soldBy", reader)
                5 -> unit = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("unit", "unit", reader)
            }
        }
        reader.endObject()

        // Every one of the six properties is required; the first one that was never set throws
        // missingProperty, naming both the property and its JSON key.
        return GraphqlRegular(
            typename = typename ?: throw JsonUtil.missingProperty("typename", "__typename", reader),
            base = base ?: throw JsonUtil.missingProperty("base", "base", reader),
            info = info ?: throw JsonUtil.missingProperty("info", "info", reader),
            scenario = scenario ?: throw JsonUtil.missingProperty("scenario", "scenario", reader),
            soldBy = soldBy ?: throw JsonUtil.missingProperty("soldBy", "soldBy", reader),
            unit = unit ?: throw JsonUtil.missingProperty("unit", "unit", reader)
        )
    }

    /**
     * Writes base before info, matching the order in options, so that fromJson reads the output
     * back field for field.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlRegular?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)

        writer.name("base")
        baseAdapter.toJson(writer, value.base)

        writer.name("info")
        infoAdapter.toJson(writer, value.info)

        writer.name("scenario")
        stringAdapter.toJson(writer, value.scenario)

        writer.name("soldBy")
        stringAdapter.toJson(writer, value.soldBy)

        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlRegular)"
}
