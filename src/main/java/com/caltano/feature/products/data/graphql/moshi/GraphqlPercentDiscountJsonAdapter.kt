/*
 * Converts GraphqlPercentDiscount to and from JSON. Fields that share a type share one adapter:
 * four required strings, two money values and two optional counts. fromJson reads keys in any
 * order into nullable locals, skips unknown keys, then checks the four required strings when it
 * builds the object. toJson writes all nine keys in a fixed order, including the '__typename' key.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlPercentDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPercentDiscount>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "__typename",
        "model",
        "type",
        "percentOff",
        "activeThrough",
        "amountOff",
        "buyQuantity",
        "getQuantity",
        "price"
    )

    /**
     * Reads and writes all four required strings: typename, model, type and percentOff.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typename")

    private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> = moshi.adapter(
        GraphqlActiveThrough::class.java,
        emptySet(),
        "activeThrough"
    )

    /**
     * Also handles price, which has the same GraphqlPriceMoney type.
     */
    private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter(
        GraphqlPriceMoney::class.java,
        emptySet(),
        "amountOff"
    )

    /**
     * javaObjectType selects the boxed Integer class so a null count can be read; the same adapter
     * also handles getQuantity.
     */
    private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "buyQuantity"
    )

    override fun fromJson(reader: JsonReader): GraphqlPercentDiscount {
        var typename: String? = null
        var model: String? = null
        var type: String? = null
        var percentOff: String? = null
        var activeThrough: GraphqlActiveThrough? = null
        var amountOff: GraphqlPriceMoney? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var price: GraphqlPriceMoney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required string holding JSON null fails here with unexpectedNull, whereas a
                // missing key fails later with missingProperty.
                0 -> typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "typename", "__typename", reader)
                1 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> percentOff = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentOff", "percentOff", reader)
                4 -> activeThrough = activeThroughAdapter.fromJson(reader)
                5 -> amountOff = amountOffAdapter.fromJson(reader)
                // The optional counts take JSON null or an absent key as null without error.
                6 -> buyQuantity = buyQuantityAdapter.fromJson(reader)
                7 -> getQuantity = buyQuantityAdapter.fromJson(reader)
                8 -> price = amountOffAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, together with their whole values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four required strings are checked only here, so an object without percentOff throws
        // missingProperty for percentOff even when every other key is present.
        return GraphqlPercentDiscount(
            typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            percentOff = percentOff ?: throw Util.missingProperty(
                "percentOff", "percentOff", reader),
            activeThrough = activeThrough,
            amountOff = amountOff,
            buyQuantity = buyQuantity,
            getQuantity = getQuantity,
            price = price,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlPercentDiscount?) {
        // A null discount is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes the '__typename' key back as read, so fromJson can read the output again.
        writer.name("__typename")
        stringAdapter.toJson(writer, value_.typename)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("percentOff")
        stringAdapter.toJson(writer, value_.percentOff)
        writer.name("activeThrough")
        activeThroughAdapter.toJson(writer, value_.activeThrough)
        writer.name("amountOff")
        amountOffAdapter.toJson(writer, value_.amountOff)
        writer.name("buyQuantity")
        buyQuantityAdapter.toJson(writer, value_.buyQuantity)
        writer.name("getQuantity")
        buyQuantityAdapter.toJson(writer, value_.getQuantity)
        writer.name("price")
        amountOffAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlPercentDiscount)"
}
