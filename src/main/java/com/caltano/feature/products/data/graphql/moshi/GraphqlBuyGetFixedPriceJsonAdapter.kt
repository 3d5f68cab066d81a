/*
 * Reads and writes GraphqlBuyGetFixedPrice as a flat JSON object, handing each field to a child
 * adapter that is fetched from Moshi once in the constructor. fromJson collects values by key in
 * any order and constructs the object after the closing brace, and toJson writes every key in a
 * fixed sequence. typename, model, type, both quantities and price must be present and non-null.
 * activeThrough, amountOff and percentOff may be absent or null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterErrors

class GraphqlBuyGetFixedPriceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlBuyGetFixedPrice>() {

  /**
   * selectName returns the index of the matched name in this list, and fromJson branches on those
   * indices, so this order and the when arms must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "__typename",
    "model",
    "type",
    "buyQuantity",
    "getQuantity",
    "price",
    "activeThrough",
    "amountOff",
    "percentOff",
  )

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

  /**
   * Kept separate from amountOffAdapter because price is required; a JSON null read here is turned
   * into an error in fromJson.
   */
  private val priceAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
    GraphqlPriceMoney::class.java,
    emptySet(),
    "price",
  )

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> = moshi.adapter(
    GraphqlActiveThrough::class.java,
    emptySet(),
    "activeThrough",
  )

  private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter(
    GraphqlPriceMoney::class.java,
    emptySet(),
    "amountOff",
  )

  private val percentOffAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "percentOff",
  )

  /**
   * A JSON null on a required key throws during the loop, while a required key that never appears
   * throws only after endObject. When a key repeats, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): GraphqlBuyGetFixedPrice {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var price: GraphqlPriceMoney? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var percentOff: String? = null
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
        5 -> price = priceAdapter.fromJson(reader)
          ?: throw AdapterErrors.unexpectedNull("price", "price", reader)
        6 -> activeThrough = activeThroughAdapter.fromJson(reader)
        7 -> amountOff = amountOffAdapter.fromJson(reader)
        8 -> percentOff = percentOffAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are tolerated: the name and its value, however deeply nested, are both
          // consumed so the reader stays on the next key.
          reader.skipValue()
        }
      }
    }
    // The object must be fully consumed before construction; any missing required field then
    // throws missingProperty, checked in the order of the arguments below.
    reader.endObject()
    return GraphqlBuyGetFixedPrice(
        typename = typename ?: throw AdapterErrors.missingProperty("typename", "__typename", reader),
        model = model ?: throw AdapterErrors.missingProperty("model", "model", reader),
        type = type ?: throw AdapterErrors.missingProperty("type", "type", reader),
        buyQuantity = buyQuantity ?: throw AdapterErrors.missingProperty("buyQuantity", "buyQuantity", reader),
        getQuantity = getQuantity ?: throw AdapterErrors.missingProperty("getQuantity", "getQuantity", reader),
        price = price ?: throw AdapterErrors.missingProperty("price", "price", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        percentOff = percentOff,
      )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlBuyGetFixedPrice?) {
    if (value_ == null) {
      // Writing a null root is refused here rather than emitting JSON null.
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
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("activeThrough")
    // From here on the values may be null; they pass through adapters typed as nullable, and the
    // writer's null setting decides whether a null value and its name appear.
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    amountOffAdapter.toJson(writer, value_.amountOff)
    writer.name("percentOff")
    percentOffAdapter.toJson(writer, value_.percentOff)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlBuyGetFixedPrice)"
}
