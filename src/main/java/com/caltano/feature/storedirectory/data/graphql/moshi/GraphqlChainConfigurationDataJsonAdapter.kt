/*
 * Converts GraphqlChainConfigurationData to and from a JSON object with seven keys, passing lists
 * and strings to adapters that Moshi resolves once, when this adapter is constructed. Reading
 * collects each key into a nullable local and skips unknown keys. Only after endObject does it
 * build the object, and it fails if any of the four required values is absent. The two app-version
 * properties use JSON names that differ from the property names, and toJson writes those same
 * names back, so a round trip keeps the JSON shape.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlChainConfigurationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigurationData>() {
  /**
   * Index 3, "shopperAppAndroidMinimumVersion", feeds shopperAppMinVersion, and index 4 feeds
   * shopperAppRecommendedVersion; renaming a key or moving it in this list has to be matched in
   * both the fromJson branches and toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amenities", "accessibility",
      "defaultTimeZone", "shopperAppAndroidMinimumVersion", "shopperAppAndroidRecommendedVersion", "swiftlyServices",
      "version")

  /**
   * Types.newParameterizedType builds the List<GraphqlChainAmenityData> type, so Moshi returns a
   * collection adapter that reads each element with the adapter for the element type.
   */
  private val listOfGraphqlChainAmenityDataAdapter: JsonAdapter<List<GraphqlChainAmenityData>> =
      moshi.adapter<List<GraphqlChainAmenityData>>(Types.newParameterizedType(List::class.java,
      GraphqlChainAmenityData::class.java), emptySet(), "amenities")

  private val listOfGraphqlChainAccessibilityDataAdapter:
      JsonAdapter<List<GraphqlChainAccessibilityData>> =
      moshi.adapter<List<GraphqlChainAccessibilityData>>(Types.newParameterizedType(List::class.java,
      GraphqlChainAccessibilityData::class.java), emptySet(), "accessibility")

  /**
   * One adapter serves all three optional strings because each is a plain nullable String; the
   * "defaultTimeZone" argument is only the field name Moshi uses in its error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "defaultTimeZone")

  private val listOfGraphqlSwiftlyServiceDataAdapter:
      JsonAdapter<List<GraphqlSwiftlyServiceData>> =
      moshi.adapter<List<GraphqlSwiftlyServiceData>>(Types.newParameterizedType(List::class.java,
      GraphqlSwiftlyServiceData::class.java), emptySet(), "swiftlyServices")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "version")

  public override fun fromJson(reader: JsonReader): GraphqlChainConfigurationData {
    var amenities: List<GraphqlChainAmenityData>? = null
    var accessibility: List<GraphqlChainAccessibilityData>? = null
    var defaultTimeZone: String? = null
    var shopperAppMinVersion: String? = null
    var shopperAppRecommendedVersion: String? = null
    var swiftlyServices: List<GraphqlSwiftlyServiceData>? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required list throws unexpectedNull right away, while an empty array
        // is accepted and gives an empty list.
        0 -> amenities = listOfGraphqlChainAmenityDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("amenities", "amenities", reader)
        1 -> accessibility = listOfGraphqlChainAccessibilityDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accessibility", "accessibility", reader)
        // Both a JSON null and an absent key leave these three strings null.
        2 -> defaultTimeZone = nullableStringAdapter.fromJson(reader)
        3 -> shopperAppMinVersion = nullableStringAdapter.fromJson(reader)
        4 -> shopperAppRecommendedVersion = nullableStringAdapter.fromJson(reader)
        5 -> swiftlyServices = listOfGraphqlSwiftlyServiceDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("swiftlyServices", "swiftlyServices", reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are reported here, after the whole object has been consumed; for
    // example, an object holding only "version" fails on amenities first, because the arguments
    // are evaluated in order.
    return GraphqlChainConfigurationData(
      amenities = amenities ?: throw Util.missingProperty("amenities", "amenities", reader),
      accessibility = accessibility ?: throw Util.missingProperty("accessibility", "accessibility",
          reader),
      defaultTimeZone = defaultTimeZone,
      shopperAppMinVersion = shopperAppMinVersion,
      shopperAppRecommendedVersion = shopperAppRecommendedVersion,
      swiftlyServices = swiftlyServices ?: throw Util.missingProperty("swiftlyServices",
          "swiftlyServices", reader),
      version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: GraphqlChainConfigurationData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amenities")
    listOfGraphqlChainAmenityDataAdapter.toJson(writer, value.amenities)
    writer.name("accessibility")
    listOfGraphqlChainAccessibilityDataAdapter.toJson(writer, value.accessibility)
    writer.name("defaultTimeZone")
    nullableStringAdapter.toJson(writer, value.defaultTimeZone)
    writer.name("shopperAppAndroidMinimumVersion")
    nullableStringAdapter.toJson(writer, value.shopperAppMinVersion)
    writer.name("shopperAppAndroidRecommendedVersion")
    nullableStringAdapter.toJson(writer, value.shopperAppRecommendedVersion)
    writer.name("swiftlyServices")
    listOfGraphqlSwiftlyServiceDataAdapter.toJson(writer, value.swiftlyServices)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GraphqlChainConfigurationData").append(')') }
}
