/*
 * Reads and writes GraphqlSplitPriceFixedPrice as a JSON object whose "__typename" key feeds the
 * typename property. fromJson walks the keys in any order, collecting five required and four
 * nullable fields into locals. It constructs the data class only after endObject, reporting a
 * missing required key by both its property name and its JSON name. toJson emits all nine keys in
 * a fixed order, nullable ones included. One String adapter serves typename, model and type.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlSplitPriceFixedPriceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSplitPriceFixedPrice>() {
  /**
   * fromJson switches on the positions in this list; the first entry is the raw JSON name, not the
   * property name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "__typename",
      "model",
      "type",
      "price",
      "getQuantity",
      "activeThrough",
      "amountOff",
      "buyQuantity",
      "percentOff",
  )

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val priceAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "price")

  /**
   * javaPrimitiveType yields a non-null Int adapter, which suits the required getQuantity field.
   */
  private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "getQuantity")

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough> =
      moshi.adapter(GraphqlActiveThrough::class.java, emptySet(), "activeThrough")

  private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "amountOff")

  /**
   * javaObjectType yields a boxed Integer adapter, which matches the nullable buyQuantity
   * property.
   */
  private val buyQuantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val percentOffAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "percentOff")

  override fun fromJson(reader: JsonReader): GraphqlSplitPriceFixedPrice {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var price: GraphqlPriceMoney? = null
    var quantity: Int? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var percentOff: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the key is not in options; skipping both the name and the value
      // leaves the reader at the next key.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Required fields throw unexpectedNull on an explicit JSON null and name both the property
        // and its key, here typename and __typename.
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("typename", "__typename", reader)
        1 -> model = typenameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("model", "model", reader)
        2 -> type = typenameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        3 -> price = priceAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("price", "price", reader)
        4 -> quantity = quantityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("getQuantity", "getQuantity", reader)
        // Nullable fields treat a JSON null and an absent key alike: both leave the local null.
        5 -> activeThrough = activeThroughAdapter.fromJson(reader)
        6 -> amountOff = amountOffAdapter.fromJson(reader)
        7 -> buyQuantity = buyQuantityAdapter.fromJson(reader)
        8 -> percentOff = percentOffAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Example: an object with __typename, model, type and price but no getQuantity throws
    // missingProperty for getQuantity, even when all four optional keys are present.
    return GraphqlSplitPriceFixedPrice(
        typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        getQuantity = quantity ?: throw Util.missingProperty("getQuantity", "getQuantity", reader),
        activeThrough = activeThrough, amountOff = amountOff, buyQuantity = buyQuantity,
        percentOff = percentOff
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlSplitPriceFixedPrice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value_.typename)
    writer.name("model")
    typenameAdapter.toJson(writer, value_.model)
    writer.name("type")
    typenameAdapter.toJson(writer, value_.type)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("getQuantity")
    quantityAdapter.toJson(writer, value_.getQuantity)
    // Nullable fields are written under their keys whether or not they hold a value; what appears
    // for null depends on the delegate adapter.
    writer.name("activeThrough")
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    amountOffAdapter.toJson(writer, value_.amountOff)
    writer.name("buyQuantity")
    buyQuantityAdapter.toJson(writer, value_.buyQuantity)
    writer.name("percentOff")
    percentOffAdapter.toJson(writer, value_.percentOff)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlSplitPriceFixedPrice)"
}
