/*
 * Reads and writes GraphqlFixedPrice JSON through Moshi. fromJson matches each key against the
 * options table and sends its value to a delegate adapter held in a field. It collects the results
 * in local nullable variables, and only after the object closes does it check the required fields
 * and build the instance. toJson writes every property in declaration order through the same
 * delegates, which are resolved once from the Moshi instance at construction.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * GENERATED FILE
 */
class GraphqlFixedPriceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlFixedPrice>() {
  /**
   * Key order here fixes the indices that selectName returns and that the when in fromJson
   * matches, so adding or reordering keys needs both changed together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "model", "type",
      "price", "activeThrough", "amountOff", "buyQuantity", "getQuantity", "percentOff")

  /**
   * Shared by __typename, model and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val priceAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "price")

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
      moshi.adapter(GraphqlActiveThrough::class.java, emptySet(), "activeThrough")

  private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney?> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "amountOff")

  /**
   * Uses the boxed Int type so that a JSON null yields a Kotlin null; shared by buyQuantity and
   * getQuantity.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val percentOffAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "percentOff")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlFixedPrice)"

  override fun fromJson(reader: JsonReader): GraphqlFixedPrice {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var price: GraphqlPriceMoney? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var percentOff: String? = null
    reader.beginObject()
    // A key that appears twice overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null on a required key fails here with unexpectedNull, naming both the
        // Kotlin property and the JSON key.
        0 -> typename = stringAdapter.fromJson(reader) ?: throw unexpectedNull("typename",
            "__typename", reader)
        1 -> model = stringAdapter.fromJson(reader) ?: throw unexpectedNull("model", "model",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        3 -> price = priceAdapter.fromJson(reader) ?: throw unexpectedNull("price", "price", reader)
        // Optional keys accept null and stay null when absent.
        4 -> activeThrough = activeThroughAdapter.fromJson(reader)
        5 -> amountOff = amountOffAdapter.fromJson(reader)
        6 -> buyQuantity = integerAdapter.fromJson(reader)
        7 -> getQuantity = integerAdapter.fromJson(reader)
        8 -> percentOff = percentOffAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys that never appeared fail here with missingProperty, checked in argument order;
    // for example, an object with only model and type throws for typename first.
    return GraphqlFixedPrice(
        typename = typename ?: throw missingProperty("typename", "__typename", reader),
        model = model ?: throw missingProperty("model", "model", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        price = price ?: throw missingProperty("price", "price", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        buyQuantity = buyQuantity,
        getQuantity = getQuantity,
        percentOff = percentOff
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlFixedPrice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.typename)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    // Nullable properties are still named here; whether a null value and its name reach the output
    // depends on the writer's serializeNulls setting.
    writer.name("activeThrough")
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    amountOffAdapter.toJson(writer, value_.amountOff)
    writer.name("buyQuantity")
    integerAdapter.toJson(writer, value_.buyQuantity)
    writer.name("getQuantity")
    integerAdapter.toJson(writer, value_.getQuantity)
    writer.name("percentOff")
    percentOffAdapter.toJson(writer, value_.percentOff)
    writer.endObject()
  }
}
