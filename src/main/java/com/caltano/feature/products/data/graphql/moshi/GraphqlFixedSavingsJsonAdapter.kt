/*
 * Moshi adapter for GraphqlFixedSavings. fromJson gathers the three keys into local nullables,
 * skips unknown ones, and requires all three once the object is closed. toJson writes the same
 * three keys in declaration order.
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
class GraphqlFixedSavingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlFixedSavings>() {
  /**
   * Indices 0 to 2 returned by selectName follow this key order and must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percentSaved", "savingsQuantity",
      "totalSavingsAmount")

  /**
   * Shared by percentSaved and savingsQuantity, which are both strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "percentSaved")

  private val totalSavingsAmountAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "totalSavingsAmount")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlFixedSavings)"

  override fun fromJson(reader: JsonReader): GraphqlFixedSavings {
    var percentSaved: String? = null
    var savingsQuantity: String? = null
    var totalSavingsAmount: GraphqlPriceMoney? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for any of the three keys throws unexpectedNull at once; a repeated key
        // keeps its last value.
        0 -> percentSaved = stringAdapter.fromJson(reader) ?: throw unexpectedNull("percentSaved",
            "percentSaved", reader)
        1 -> savingsQuantity = stringAdapter.fromJson(reader) ?: throw unexpectedNull("savingsQuantity",
            "savingsQuantity", reader)
        2 -> totalSavingsAmount = totalSavingsAmountAdapter.fromJson(reader) ?: throw unexpectedNull("totalSavingsAmount",
            "totalSavingsAmount", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys fail with missingProperty in argument order, so an empty object reports
    // percentSaved.
    return GraphqlFixedSavings(
        percentSaved = percentSaved ?: throw missingProperty("percentSaved", "percentSaved", reader),
        savingsQuantity = savingsQuantity ?: throw missingProperty("savingsQuantity",
            "savingsQuantity", reader),
        totalSavingsAmount = totalSavingsAmount ?: throw missingProperty("totalSavingsAmount",
            "totalSavingsAmount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlFixedSavings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is non-null, so all three keys always carry a value.
    writer.beginObject()
    writer.name("percentSaved")
    stringAdapter.toJson(writer, value_.percentSaved)
    writer.name("savingsQuantity")
    stringAdapter.toJson(writer, value_.savingsQuantity)
    writer.name("totalSavingsAmount")
    totalSavingsAmountAdapter.toJson(writer, value_.totalSavingsAmount)
    writer.endObject()
  }
}
