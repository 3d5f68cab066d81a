/*
 * Converts GraphqlPromotion to and from a JSON object whose keys match the property names, except
 * that typename is read from "__typename". fromJson collects values into local nullable variables
 * during one pass over the object's keys. It then builds the data class, failing if any required
 * property is absent. toJson writes all ten keys back in a fixed order through the child adapters,
 * which are fetched from the Moshi instance once, at construction.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import app.products.pricetag.ActivePriceTagDetail

internal class GraphqlPromotionJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPromotion>() {
    /**
     * The ten names map to the when branches 0 to 9 in fromJson by their position. Inserting or
     * reordering a name without renumbering the branches would send values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "info", "scenario", "soldBy", "unit", "mixAndMatchId", "base", "cost", "promotion", "savings")

    /**
     * This one String adapter is reused for typename, scenario, soldBy and unit. Each use in
     * fromJson turns a null result into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typename")

    private val infoAdapter: JsonAdapter<List<GraphqlPriceInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlPriceInfo::class.java), emptySet(), "info")

    /**
     * mixAndMatchId is the only property whose result is not null-checked, so a JSON null or a
     * missing key leaves it null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mixAndMatchId")

    private val baseAdapter: JsonAdapter<GraphqlFixedPrice> = moshi.adapter(GraphqlFixedPrice::class.java, emptySet(), "base")

    private val costAdapter: JsonAdapter<GraphqlFixedCost> = moshi.adapter(GraphqlFixedCost::class.java, emptySet(), "cost")

    private val promotionAdapter: JsonAdapter<ActivePriceTagDetail> = moshi.adapter(ActivePriceTagDetail::class.java, emptySet(), "promotion")

    private val savingsAdapter: JsonAdapter<GraphqlFixedSavings> = moshi.adapter(GraphqlFixedSavings::class.java, emptySet(), "savings")

    /**
     * The declared return type is nullable, but every path through this body either returns a
     * GraphqlPromotion or throws.
     */
    override fun fromJson(reader: JsonReader): GraphqlPromotion? {
        var typename: String? = null
        var info: List<GraphqlPriceInfo>? = null
        var scenario: String? = null
        var soldBy: String? = null
        var unit: String? = null
        var mixAndMatchId: String? = null
        var base: GraphqlFixedPrice? = null
        var cost: GraphqlFixedCost? = null
        var promotion: ActivePriceTagDetail? = null
        var savings: GraphqlFixedSavings? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key that is not in options is skipped together with its entire value, so
                    // unknown fields from the server are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, because each branch just assigns to
                // its variable.
                0 -> typename = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("typename", "__typename", reader)
                1 -> info = infoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("info", "info", reader)
                2 -> scenario = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("scenario", "scenario", reader)
                3 -> soldBy = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("soldBy", "soldBy", reader)
                4 -> unit = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("unit", "unit", reader)
                // No exception here: mixAndMatchId is kept as read, null included.
                5 -> mixAndMatchId = nullableStringAdapter.fromJson(reader)
                6 -> base = baseAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("base", "base", reader)
                7 -> cost = costAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("cost", "cost", reader)
                8 -> promotion = promotionAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("promotion", "promotion", reader)
                9 -> savings = savingsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("savings", "savings", reader)
            }
        }
        reader.endObject()

        // Nine properties are required and throw missingProperty when their key never appeared;
        // mixAndMatchId is passed through as is.
        return GraphqlPromotion(
            typename = typename ?: throw JsonUtil.missingProperty("typename", "__typename", reader),
            info = info ?: throw JsonUtil.missingProperty("info", "info", reader),
            scenario = scenario ?: throw JsonUtil.missingProperty("scenario", "scenario", reader),
            soldBy = soldBy ?: throw JsonUtil.missingProperty("soldBy", "soldBy", reader),
            unit = unit ?: throw JsonUtil.missingProperty("unit", "unit", reader),
            mixAndMatchId = mixAndMatchId,
            base = base ?: throw JsonUtil.missingProperty("base", "base", reader),
            cost = cost ?: throw JsonUtil.missingProperty("cost", "cost", reader),
            promotion = promotion ?: throw JsonUtil.missingProperty("promotion", "promotion", reader),
            savings = savings ?: throw JsonUtil.missingProperty("savings", "savings", reader)
        )
    }

    /**
     * All ten keys are written under the same names and in the same order as options, so the
     * output parses back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlPromotion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)

        writer.name("info")
        infoAdapter.toJson(writer, value.info)

        writer.name("scenario")
        stringAdapter.toJson(writer, value.scenario)

        writer.name("soldBy")
        stringAdapter.toJson(writer, value.soldBy)

        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)

        writer.name("mixAndMatchId")
        // The nullable mixAndMatchId goes to the nullable adapter unchanged, so it is not checked
        // here the way the required fields are in fromJson.
        nullableStringAdapter.toJson(writer, value.mixAndMatchId)

        writer.name("base")
        baseAdapter.toJson(writer, value.base)

        writer.name("cost")
        costAdapter.toJson(writer, value.cost)

        writer.name("promotion")
        promotionAdapter.toJson(writer, value.promotion)

        writer.name("savings")
        savingsAdapter.toJson(writer, value.savings)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlPromotion)"
}
