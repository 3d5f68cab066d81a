/*
 * Converts GraphqlFixedDiscount to and from a JSON object whose "__typename" key maps to the
 * typename property. Four keys are required and non-null: __typename, model, type and amountOff.
 * The other five keys (activeThrough, buyQuantity, getQuantity, percentOff and price) may be
 * missing or null, and then stay null. Nested money and date values are handed to the adapters
 * Moshi resolves for their classes. Unknown keys are skipped. Writing emits all nine keys in the
 * declared order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlFixedDiscountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlFixedDiscount>() {
    /**
     * selectName indexes run 0 to 8 in this order, matching the branches in fromJson. For example,
     * "percentOff" returns 7, and any other name returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "__typename", "model", "type", "amountOff", "activeThrough", "buyQuantity", "getQuantity", "percentOff",
        "price"
    )

    /**
     * One adapter serves typename, model and type. The null checks in fromJson, not the adapter,
     * make those three required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "typename"
    )

    /**
     * Used only for the required amountOff, which fromJson checks for null.
     */
    private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter<GraphqlPriceMoney>(
        GraphqlPriceMoney::class.java, emptySet(), "amountOff"
    )

    /**
     * Declared nullable because activeThrough is optional and is stored without a null check.
     */
    private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
        moshi.adapter<GraphqlActiveThrough?>(
            GraphqlActiveThrough::class.java, emptySet(), "activeThrough"
        )

    /**
     * Uses the boxed Int type so that buyQuantity and getQuantity can both hold null. The same
     * adapter serves both keys.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(), "buyQuantity"
    )

    /**
     * Kept separate from stringAdapter because percentOff is optional and its result is stored
     * without a null check.
     */
    private val percentOffAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "percentOff"
    )

    /**
     * Same target class as amountOffAdapter, but typed nullable because price is optional.
     */
    private val priceAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter<GraphqlPriceMoney?>(
        GraphqlPriceMoney::class.java, emptySet(), "price"
    )

    /**
     * Optional properties are passed to their adapters even when null, so what appears in the
     * output for them depends on those adapters and on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlFixedDiscount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("amountOff")
        amountOffAdapter.toJson(writer, value.amountOff)
        writer.name("activeThrough")
        activeThroughAdapter.toJson(writer, value.activeThrough)
        writer.name("buyQuantity")
        intAdapter.toJson(writer, value.buyQuantity)
        writer.name("getQuantity")
        intAdapter.toJson(writer, value.getQuantity)
        writer.name("percentOff")
        percentOffAdapter.toJson(writer, value.percentOff)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    /**
     * Every local starts as null. Required ones stay null until their key is read, and optional
     * ones may stay null for good.
     */
    override fun fromJson(reader: JsonReader): GraphqlFixedDiscount {
        var typename: String? = null
        var model: String? = null
        var type: String? = null
        var amountOff: GraphqlPriceMoney? = null
        var activeThrough: GraphqlActiveThrough? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var percentOff: String? = null
        var price: GraphqlPriceMoney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 to 3 reject a JSON null immediately. Branches 4 to 8 accept whatever
            // their adapter returns, including null.
            when (reader.selectName(options)) {
                0 -> {
                    typename = stringAdapter.fromJson(reader)
                    if (typename == null) {
                        throw Util.unexpectedNull(
                            "typename", "__typename", reader
                        )
                    }
                }
                1 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) {
                        throw Util.unexpectedNull(
                            "model", "model", reader
                        )
                    }
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type", "type", reader
                        )
                    }
                }
                3 -> {
                    amountOff = amountOffAdapter.fromJson(reader)
                    if (amountOff == null) {
                        throw Util.unexpectedNull(
                            "amountOff", "amountOff", reader
                        )
                    }
                }
                // No null check here, so {"activeThrough":null} and a missing key both leave
                // activeThrough null.
                4 -> {
                    activeThrough = activeThroughAdapter.fromJson(reader)
                }
                5 -> {
                    buyQuantity = intAdapter.fromJson(reader)
                }
                6 -> {
                    getQuantity = intAdapter.fromJson(reader)
                }
                7 -> {
                    percentOff = percentOffAdapter.fromJson(reader)
                }
                8 -> {
                    price = priceAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognized keys, such as any field not declared in options, are discarded
                    // without failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Required values that were never seen throw here. For example, an object with __typename,
        // model and type but no amountOff fails on amountOff. The optional values are passed on as
        // they stand, null or not.
        return GraphqlFixedDiscount(
            typename = typename ?: throw Util.missingProperty(
                "typename", "__typename", reader
            ),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            amountOff = amountOff ?: throw Util.missingProperty(
                "amountOff", "amountOff", reader
            ),
            activeThrough = activeThrough,
            buyQuantity = buyQuantity,
            getQuantity = getQuantity,
            percentOff = percentOff,
            price = price,
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlFixedDiscount)"
}
