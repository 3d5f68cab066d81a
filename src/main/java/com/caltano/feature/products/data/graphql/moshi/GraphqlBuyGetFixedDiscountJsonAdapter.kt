/*
 * Converts a JSON object with nine named keys to and from a GraphqlBuyGetFixedDiscount with
 * Moshi's streaming reader and writer. The constructor fetches one child adapter per value type
 * from the given Moshi, and fromJson and toJson hand each field to them. Reading accepts keys in
 * any order, holds them in local nullable variables, and builds the object only once the whole
 * JSON object is consumed. Writing emits the keys in one fixed order. Six keys are required and
 * three may be null or absent.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterErrors

internal class GraphqlBuyGetFixedDiscountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlBuyGetFixedDiscount>() {

  /**
   * The position of each name here is the number selectName returns, so the when branches in
   * fromJson rely on this exact order; inserting or reordering a name without renumbering them
   * sends values into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "__typename",
    "model",
    "type",
    "amountOff",
    "buyQuantity",
    "getQuantity",
    "activeThrough",
    "percentOff",
    "price",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "typename",
  )

  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
    GraphqlPriceMoney::class.java,
    emptySet(),
    "amountOff",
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

  private val percentOffAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "percentOff",
  )

  private val priceAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter(
    GraphqlPriceMoney::class.java,
    emptySet(),
    "price",
  )

  /**
   * Each key that is found overwrites its variable, so if a key appears twice the last value wins.
   * A required key holding JSON null fails at once through unexpectedNull. For activeThrough,
   * percentOff and price, null and absence both leave the variable null.
   */
  override fun fromJson(reader: JsonReader): GraphqlBuyGetFixedDiscount {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var activeThrough: GraphqlActiveThrough? = null
    var percentOff: String? = null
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
        3 -> amountOff = priceMoneyAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("amountOff", "amountOff", reader)
        4 -> buyQuantity = intAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("buyQuantity", "buyQuantity", reader)
        5 -> getQuantity = intAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("getQuantity", "getQuantity", reader)
        6 -> activeThrough = activeThroughAdapter.fromJson(reader)
        7 -> percentOff = percentOffAdapter.fromJson(reader)
        8 -> price = priceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops only the key, so skipValue must follow to consume its value, including
          // a whole nested object or array, before hasNext runs again.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the closing brace, in constructor order, so if both
    // are absent the error names typename before model.
    reader.endObject()
    return GraphqlBuyGetFixedDiscount(
        typename = typename ?: throw AdapterErrors.missingProperty("typename", "__typename", reader),
        model = model ?: throw AdapterErrors.missingProperty("model", "model", reader),
        type = type ?: throw AdapterErrors.missingProperty("type", "type", reader),
        amountOff = amountOff ?: throw AdapterErrors.missingProperty("amountOff", "amountOff", reader),
        buyQuantity = buyQuantity ?: throw AdapterErrors.missingProperty("buyQuantity", "buyQuantity", reader),
        getQuantity = getQuantity ?: throw AdapterErrors.missingProperty("getQuantity", "getQuantity", reader),
        activeThrough = activeThrough,
        percentOff = percentOff,
        price = price,
      )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlBuyGetFixedDiscount?) {
    if (value_ == null) {
      // A null root value is rejected rather than written; a caller that needs null output wraps
      // the adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.typename)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("amountOff")
    priceMoneyAdapter.toJson(writer, value_.amountOff)
    writer.name("buyQuantity")
    intAdapter.toJson(writer, value_.buyQuantity)
    writer.name("getQuantity")
    intAdapter.toJson(writer, value_.getQuantity)
    writer.name("activeThrough")
    // The last three values may be null and are written as JSON null, which the writer may drop
    // along with the name unless it serializes nulls.
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("percentOff")
    percentOffAdapter.toJson(writer, value_.percentOff)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlBuyGetFixedDiscount)"
}
