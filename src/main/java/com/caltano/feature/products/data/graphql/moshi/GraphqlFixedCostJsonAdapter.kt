/*
 * Converts GraphqlFixedCost to and from a JSON object with the keys purchaseQuantity and
 * totalCost. The nested cost object is handed to whatever adapter Moshi supplies for
 * GraphqlPriceMoney. Both keys are required and must not be null. Unknown keys are skipped.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlFixedCostJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlFixedCost>() {
    /**
     * selectName returns 0 for purchaseQuantity and 1 for totalCost, and the when branches in
     * fromJson rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("purchaseQuantity", "totalCost")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "purchaseQuantity"
    )

    /**
     * The nested cost is read and written by this delegate, so the JSON shape inside totalCost is
     * defined by the GraphqlPriceMoney adapter.
     */
    private val totalCostAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter<GraphqlPriceMoney>(
        GraphqlPriceMoney::class.java, emptySet(), "totalCost"
    )

    /**
     * Null is refused rather than written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlFixedCost?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchaseQuantity")
        stringAdapter.toJson(writer, value.purchaseQuantity)
        writer.name("totalCost")
        totalCostAdapter.toJson(writer, value.totalCost)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GraphqlFixedCost {
        var purchaseQuantity: String? = null
        var totalCost: GraphqlPriceMoney? = null
        reader.beginObject()
        // Keys may come in any order. If one repeats, its later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    purchaseQuantity = stringAdapter.fromJson(reader)
                    if (purchaseQuantity == null) {
                        throw Util.unexpectedNull(
                            "purchaseQuantity", "purchaseQuantity", reader
                        )
                    }
                }
                1 -> {
                    totalCost = totalCostAdapter.fromJson(reader)
                    if (totalCost == null) {
                        throw Util.unexpectedNull(
                            "totalCost", "totalCost", reader
                        )
                    }
                }
                -1 -> {
                    // An unrecognized key is dropped along with its whole value, including nested
                    // objects.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A key absent from the object is reported here. For example, {"purchaseQuantity":"2"}
        // throws for totalCost.
        return GraphqlFixedCost(
            purchaseQuantity = purchaseQuantity ?: throw Util.missingProperty(
                "purchaseQuantity", "purchaseQuantity", reader
            ),
            totalCost = totalCost ?: throw Util.missingProperty(
                "totalCost", "totalCost", reader
            ),
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlFixedCost)"
}
