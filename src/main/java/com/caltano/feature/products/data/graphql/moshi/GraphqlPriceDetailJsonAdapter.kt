/*
 * Converts GraphqlPriceDetail to and from a JSON object of eleven keys. fromJson holds each field
 * in a nullable local and fills the locals in whatever order the keys arrive. It builds the object
 * only after endObject, so a missing required key is caught at the end, while an explicit null in
 * a required key fails at once. toJson writes all eleven keys in a fixed order through the same
 * three adapters, putting the two date properties under their JSON names.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPriceDetailJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceDetail>() {
  /**
   * Indices in this list are the case numbers in fromJson: buyQuantity is 0 and type is 10, so
   * reordering the list changes which local each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buyQuantity", "displayPrice",
      "effectiveDate", "expirationDate", "getQuantity", "mixAndMatchId", "model", "quantityLimit",
      "quantityMinimum", "soldBy", "type")

  /**
   * Asks for the boxed Integer type so a JSON null comes back as null rather than failing; this
   * one adapter serves all four quantity fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "displayPrice")

  /**
   * Is asked for the same String type as nullableStringAdapter; only the checks in fromJson make
   * model, soldBy and type reject null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "model")

  override fun fromJson(reader: JsonReader): GraphqlPriceDetail {
    var buyQuantity: Int? = null
    var displayPrice: String? = null
    var effectiveDateStr: String? = null
    var expirationDateStr: String? = null
    var getQuantity: Int? = null
    var mixAndMatchId: String? = null
    var model: String? = null
    var quantityLimit: Int? = null
    var quantityMinimum: Int? = null
    var soldBy: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null and an absent key both leave the quantity null; if a key repeats, the
          // later value wins.
          buyQuantity = integerAdapter.fromJson(reader)
        }
        1 -> {
          displayPrice = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          effectiveDateStr = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          expirationDateStr = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          getQuantity = integerAdapter.fromJson(reader)
        }
        5 -> {
          mixAndMatchId = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          // A JSON null for model throws here, naming the field, before the rest of the object is
          // read.
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
        }
        7 -> {
          quantityLimit = integerAdapter.fromJson(reader)
        }
        8 -> {
          quantityMinimum = integerAdapter.fromJson(reader)
        }
        9 -> {
          soldBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soldBy", "soldBy",
              reader)
        }
        10 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"model":"m","soldBy":"s","type":"t","promo":1} gives those three strings with
    // every other field null, since promo is skipped; leaving out type instead throws the
    // missing-property error here.
    return GraphqlPriceDetail(
        buyQuantity = buyQuantity,
        displayPrice = displayPrice,
        effectiveDateStr = effectiveDateStr,
        expirationDateStr = expirationDateStr,
        getQuantity = getQuantity,
        mixAndMatchId = mixAndMatchId,
        model = model ?: throw Util.missingProperty("model", "model", reader),
        quantityLimit = quantityLimit,
        quantityMinimum = quantityMinimum,
        soldBy = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable fields are written as null values; whether their keys appear in the output depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("buyQuantity")
    integerAdapter.toJson(writer, value_.buyQuantity)
    writer.name("displayPrice")
    nullableStringAdapter.toJson(writer, value_.displayPrice)
    writer.name("effectiveDate")
    nullableStringAdapter.toJson(writer, value_.effectiveDateStr)
    writer.name("expirationDate")
    nullableStringAdapter.toJson(writer, value_.expirationDateStr)
    writer.name("getQuantity")
    integerAdapter.toJson(writer, value_.getQuantity)
    writer.name("mixAndMatchId")
    nullableStringAdapter.toJson(writer, value_.mixAndMatchId)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("quantityLimit")
    integerAdapter.toJson(writer, value_.quantityLimit)
    writer.name("quantityMinimum")
    integerAdapter.toJson(writer, value_.quantityMinimum)
    writer.name("soldBy")
    stringAdapter.toJson(writer, value_.soldBy)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlPriceDetail)"
}
