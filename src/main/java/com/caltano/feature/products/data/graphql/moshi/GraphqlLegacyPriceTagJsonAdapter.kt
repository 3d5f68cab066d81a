/*
 * Moshi adapter for GraphqlLegacyPriceTag. fromJson reads keys into local nullable variables
 * through delegates resolved once at construction and skips unknown keys. After closing the object
 * it requires priceUri, regularPrice, scenario, termsAndConditions and tags, while discountType,
 * finalPrice and finalSavings stay optional. toJson writes the eight keys back in the same order,
 * using the JSON name scenario for scenarioId.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * GENERATED FILE
 */
class GraphqlLegacyPriceTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLegacyPriceTag>() {
  /**
   * Index order here drives the when in fromJson; note that the JSON key is scenario, not
   * scenarioId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("discountType", "finalPrice",
      "finalSavings", "priceUri", "regularPrice", "scenario", "termsAndConditions", "tags")

  private val discountTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "discountType")

  private val finalPriceAdapter: JsonAdapter<GraphqlPriceDetail?> =
      moshi.adapter(GraphqlPriceDetail::class.java, emptySet(), "finalPrice")

  private val finalSavingsAdapter: JsonAdapter<GraphqlSavingsDetail?> =
      moshi.adapter(GraphqlSavingsDetail::class.java, emptySet(), "finalSavings")

  /**
   * One non-null String delegate serves priceUri, scenario and termsAndConditions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "priceUri")

  private val regularPriceAdapter: JsonAdapter<GraphqlPriceDetail> =
      moshi.adapter(GraphqlPriceDetail::class.java, emptySet(), "regularPrice")

  /**
   * Built from a parameterized List<GraphqlProductTag> type so that each element is decoded by the
   * GraphqlProductTag adapter.
   */
  private val tagsAdapter: JsonAdapter<List<GraphqlProductTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
      emptySet(), "tags")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlLegacyPriceTag)"

  override fun fromJson(reader: JsonReader): GraphqlLegacyPriceTag {
    var discountType: String? = null
    var finalPrice: GraphqlPriceDetail? = null
    var finalSavings: GraphqlSavingsDetail? = null
    var priceUri: String? = null
    var regularPrice: GraphqlPriceDetail? = null
    var scenarioId: String? = null
    var termsAndConditions: String? = null
    var tags: List<GraphqlProductTag>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The three optional keys accept null and keep their last value if repeated.
        0 -> discountType = discountTypeAdapter.fromJson(reader)
        1 -> finalPrice = finalPriceAdapter.fromJson(reader)
        2 -> finalSavings = finalSavingsAdapter.fromJson(reader)
        3 -> priceUri = stringAdapter.fromJson(reader) ?: throw unexpectedNull("priceUri",
            "priceUri", reader)
        4 -> regularPrice = regularPriceAdapter.fromJson(reader) ?: throw unexpectedNull("regularPrice",
            "regularPrice", reader)
        // Error messages name the Kotlin property scenarioId alongside the JSON key scenario.
        5 -> scenarioId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("scenarioId",
            "scenario", reader)
        6 -> termsAndConditions = stringAdapter.fromJson(reader) ?: throw unexpectedNull("termsAndConditions",
            "termsAndConditions", reader)
        // An explicit null list throws, but an empty list is accepted as is.
        7 -> tags = tagsAdapter.fromJson(reader) ?: throw unexpectedNull("tags", "tags", reader)
        -1 -> {
          // Unrecognised keys are skipped with their whole value, including nested objects or
          // arrays.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order, so a payload missing both priceUri and tags
    // reports priceUri.
    return GraphqlLegacyPriceTag(
        discountType = discountType,
        finalPrice = finalPrice,
        finalSavings = finalSavings,
        priceUri = priceUri ?: throw missingProperty("priceUri", "priceUri", reader),
        regularPrice = regularPrice ?: throw missingProperty("regularPrice", "regularPrice", reader),
        scenarioId = scenarioId ?: throw missingProperty("scenarioId", "scenario", reader),
        termsAndConditions = termsAndConditions ?: throw missingProperty("termsAndConditions",
            "termsAndConditions", reader),
        tags = tags ?: throw missingProperty("tags", "tags", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlLegacyPriceTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // discountType, finalPrice and finalSavings may be null; whether their keys then appear
    // depends on the writer's serializeNulls setting.
    writer.name("discountType")
    discountTypeAdapter.toJson(writer, value_.discountType)
    writer.name("finalPrice")
    finalPriceAdapter.toJson(writer, value_.finalPrice)
    writer.name("finalSavings")
    finalSavingsAdapter.toJson(writer, value_.finalSavings)
    writer.name("priceUri")
    stringAdapter.toJson(writer, value_.priceUri)
    writer.name("regularPrice")
    regularPriceAdapter.toJson(writer, value_.regularPrice)
    // Written back under scenario so that the output parses again with this adapter.
    writer.name("scenario")
    stringAdapter.toJson(writer, value_.scenarioId)
    writer.name("termsAndConditions")
    stringAdapter.toJson(writer, value_.termsAndConditions)
    writer.name("tags")
    tagsAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
