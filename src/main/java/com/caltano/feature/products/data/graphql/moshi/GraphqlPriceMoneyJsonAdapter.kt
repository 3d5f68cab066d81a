/*
 * Converts GraphqlPriceMoney to and from a JSON object whose keys currency, denomination and value
 * are all required and non-null. fromJson reads them in any order into locals, skips unknown keys
 * and builds the object after endObject. toJson writes the three strings back in a fixed order.
 * Only this one String adapter is needed, since no field accepts null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPriceMoneyJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceMoney>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "denomination",
      "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  override fun fromJson(reader: JsonReader): GraphqlPriceMoney {
    var currency: String? = null
    var denomination: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
              "currency", reader)
        }
        1 -> {
          denomination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("denomination",
              "denomination", reader)
        }
        2 -> {
          // A JSON null for any of the three keys throws as soon as that key is read, before the
          // remaining keys are looked at.
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"currency":"USD","denomination":"dollar"} reads both keys, then fails here because
    // value never arrived.
    return GraphqlPriceMoney(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        denomination = denomination ?: throw Util.missingProperty("denomination", "denomination",
            reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceMoney?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has three keys, because the non-null properties leave nothing for
    // serializeNulls to drop.
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("denomination")
    stringAdapter.toJson(writer, value_.denomination)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlPriceMoney)"
}
