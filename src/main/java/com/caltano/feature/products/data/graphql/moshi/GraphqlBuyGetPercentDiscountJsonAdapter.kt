/*
 * Maps GraphqlBuyGetPercentDiscount to and from a JSON object with nine keys, using four child
 * adapters that are fetched from Moshi when the adapter is built. fromJson gathers values by key
 * in any order, rejects nulls and absences on the six required keys, and builds the object after
 * consuming it. toJson emits all nine keys in the order of options. One string adapter serves
 * every required text field, and one money adapter serves both optional money fields.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterErrors

class GraphqlBuyGetPercentDiscountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlBuyGetPercentDiscount>() {

  /**
   * The when arms in fromJson use these positions, for example 5 for percentOff, so the list and
   * the branch numbers must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "__typename",
    "model",
    "type",
    "buyQuantity",
    "getQuantity",
    "percentOff",
    "activeThrough",
    "amountOff",
    "price",
  )

  /**
   * Also reads and writes percentOff, because that field is a required string like typename, model
   * and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "typename",
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java,
    emptySet(),
    "buyQuantity",
  )

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> = moshi.adapter(
    GraphqlActiveThrough::class.java,
    emptySet(),
    "activeThrough",
  )

  /**
   * Used for both amountOff and price; both are optional, so neither read is followed by a null
   * check.
   */
  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter(
    GraphqlPriceMoney::class.java,
    emptySet(),
    "amountOff",
  )

  /**
   * Unlike the fixed-price adapter, percentOff is required here: a JSON null on it throws
   * immediately, and its absence throws after endObject. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): GraphqlBuyGetPercentDiscount {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var percentOff: String? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var price: GraphqlPriceMoney? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> typename = stringAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("typename", "__typename", reader)
        1 -> model = stringAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("model", "model", reader)
        2 -> type = stringAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("type", "type", reader)
        3 -> buyQuantity = intAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("buyQuantity", "buyQuantity", reader)
        4 -> getQuantity = intAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("getQuantity", "getQuantity", reader)
        5 -> percentOff = stringAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("percentOff", "percentOff", reader)
        6 -> activeThrough = activeThroughAdapter.fromJson(reader)
        7 -> amountOff = priceMoneyAdapter.fromJson(reader)
        8 -> price = priceMoneyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unrecognized key must also be consumed, or the next hasNext would find
          // the reader still positioned on that value.
          reader.skipValue()
        }
      }
    }
    // Construction waits until the closing brace is consumed; the first absent required field in
    // argument order then raises missingProperty.
    reader.endObject()
    return GraphqlBuyGetPercentDiscount(
        typename = typename ?: throw AdapterErrors.missingProperty("typename", "__typename", reader),
        model = model ?: throw AdapterErrors.missingProperty("model", "model", reader),
        type = type ?: throw AdapterErrors.missingProperty("type", "type", reader),
        buyQuantity = buyQuantity ?: throw AdapterErrors.missingProperty("buyQuantity", "buyQuantity", reader),
        getQuantity = getQuantity ?: throw AdapterErrors.missingProperty("getQuantity", "getQuantity", reader),
        percentOff = percentOff ?: throw AdapterErrors.missingProperty("percentOff", "percentOff", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        price = price,
      )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlBuyGetPercentDiscount?) {
    if (value_ == null) {
      // This adapter never writes a JSON null for the whole object; the nullSafe wrapper is the
      // way to allow that.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.typename)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("buyQuantity")
    intAdapter.toJson(writer, value_.buyQuantity)
    writer.name("getQuantity")
    intAdapter.toJson(writer, value_.getQuantity)
    writer.name("percentOff")
    // percentOff is written with the same non-null string adapter as the leading three text
    // fields, while the final three values may be null.
    stringAdapter.toJson(writer, value_.percentOff)
    writer.name("activeThrough")
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    priceMoneyAdapter.toJson(writer, value_.amountOff)
    writer.name("price")
    priceMoneyAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlBuyGetPercentDiscount)"
}
