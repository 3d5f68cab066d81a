/*
 * Converts GraphqlSavingsDetail to and from a JSON object with four required fields. fromJson
 * reads the object key by key and stores each match in a nullable local. It builds the data class
 * only after endObject, so a missing key is reported once the whole object has been consumed.
 * toJson writes all four keys in one fixed order. Two delegate adapters serve the four fields: one
 * Int adapter for both counts and one String adapter for both display texts.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlSavingsDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSavingsDetail>() {
  /**
   * Positions in this list are the indexes fromJson switches on, so reordering these names without
   * renumbering the when branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "mustBuyAtLeast",
      "savingsDisplayAmount",
      "savingsDisplayPercent",
      "savingsQuantity",
  )

  /**
   * Primitive Int adapter, shared by mustBuyAtLeast and savingsQuantity.
   */
  private val mustBuyAtLeastAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "mustBuyAtLeast")

  /**
   * String adapter, shared by savingsDisplayAmount and savingsDisplayPercent.
   */
  private val savingsDisplayAmountAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "savingsDisplayAmount")

  override fun fromJson(reader: JsonReader): GraphqlSavingsDetail {
    var mustBuyAtLeast: Int? = null
    var savingsDisplayAmount: String? = null
    var savingsDisplayPercent: String? = null
    var savingsQuantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, or -1 for a key not listed; a repeated
      // key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once because every field is non-null; an absent key
        // is checked only after the loop.
        0 -> mustBuyAtLeast = mustBuyAtLeastAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mustBuyAtLeast", "mustBuyAtLeast", reader)
        1 -> savingsDisplayAmount = savingsDisplayAmountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("savingsDisplayAmount", "savingsDisplayAmount", reader)
        2 -> savingsDisplayPercent = savingsDisplayAmountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("savingsDisplayPercent", "savingsDisplayPercent", reader)
        3 -> savingsQuantity = mustBuyAtLeastAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("savingsQuantity", "savingsQuantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding mustBuyAtLeast 2, savingsDisplayAmount "1.00" and
    // savingsDisplayPercent "10%" but no savingsQuantity fails here with missingProperty for
    // savingsQuantity.
    return GraphqlSavingsDetail(
        mustBuyAtLeast = mustBuyAtLeast ?: throw Util.missingProperty("mustBuyAtLeast",
            "mustBuyAtLeast", reader),
        savingsDisplayAmount = savingsDisplayAmount ?: throw
            Util.missingProperty("savingsDisplayAmount", "savingsDisplayAmount", reader),
        savingsDisplayPercent = savingsDisplayPercent ?: throw
            Util.missingProperty("savingsDisplayPercent", "savingsDisplayPercent", reader),
        savingsQuantity = savingsQuantity ?: throw
            Util.missingProperty("savingsQuantity", "savingsQuantity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlSavingsDetail?) {
    // A null value is refused; wrapping the adapter with nullSafe() handles nulls before this
    // method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mustBuyAtLeast")
    mustBuyAtLeastAdapter.toJson(writer, value_.mustBuyAtLeast)
    writer.name("savingsDisplayAmount")
    savingsDisplayAmountAdapter.toJson(writer, value_.savingsDisplayAmount)
    writer.name("savingsDisplayPercent")
    savingsDisplayAmountAdapter.toJson(writer, value_.savingsDisplayPercent)
    writer.name("savingsQuantity")
    mustBuyAtLeastAdapter.toJson(writer, value_.savingsQuantity)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlSavingsDetail)"
}
