/*
 * Reads and writes GraphqlChainConfigWrapperData as a JSON object with "branding" and
 * "configuration" keys, passing each value to the adapter Moshi resolves for its type. fromJson
 * records in a bit mask whether branding appeared. When branding appeared, it calls the primary
 * constructor. When branding is absent, it uses a cached reflective constructor so that branding
 * takes its declared default. A missing or null configuration fails the read, while branding may
 * be null or absent.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GraphqlChainConfigWrapperDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigWrapperData>() {
  /**
   * selectName returns the position of a name in this list, so branch 0 is branding and branch 1
   * is configuration; reordering the names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branding", "configuration")

  private val nullableGraphqlChainBrandingDataAdapter:
      JsonAdapter<GraphqlChainBrandingData?> =
      moshi.adapter<GraphqlChainBrandingData?>(GraphqlChainBrandingData::class.java, emptySet(),
          "branding")

  private val graphqlChainConfigurationDataAdapter: JsonAdapter<GraphqlChainConfigurationData> =
      moshi.adapter<GraphqlChainConfigurationData>(GraphqlChainConfigurationData::class.java,
          emptySet(), "configuration")

  @Volatile
  private var constructorRef: Constructor<GraphqlChainConfigWrapperData>? = null

  public override fun fromJson(reader: JsonReader): GraphqlChainConfigWrapperData {
    var branding: GraphqlChainBrandingData? = null
    var configuration: GraphqlChainConfigurationData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          branding = nullableGraphqlChainBrandingDataAdapter.fromJson(reader)
          // Clear bit 0: branding was present in the JSON.
          mask0 = mask0 and 1.inv()
        }
        // A JSON null throws here at once, whereas a missing key is only detected after endObject
        // as a missing property; a repeated key overwrites the earlier value.
        1 -> configuration = graphqlChainConfigurationDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"branding":null,"configuration":{…}} ends with mask0 -2, so branding stays null as
    // sent; {"configuration":{…}} leaves mask0 at -1 and takes the else branch.
    if (mask0 == -2) {
      return GraphqlChainConfigWrapperData(
        branding = branding,
        configuration = configuration ?: throw Util.missingProperty("configuration", "configuration",
            reader)
      )
    } else {
      // A missing branding takes its default value through the synthetic default-args constructor.
      val localConstructor: Constructor<GraphqlChainConfigWrapperData> = this.constructorRef ?:
          GraphqlChainConfigWrapperData::class.java.getDeclaredConstructor(
          GraphqlChainBrandingData::class.java, GraphqlChainConfigurationData::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The set bits of mask0 tell the constructor which parameters to replace with defaults, and
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
        branding,
        configuration ?: throw Util.missingProperty("configuration", "configuration", reader),
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: GraphqlChainConfigWrapperData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("branding")
    nullableGraphqlChainBrandingDataAdapter.toJson(writer, value.branding)
    writer.name("configuration")
    graphqlChainConfigurationDataAdapter.toJson(writer, value.configuration)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GraphqlChainConfigWrapperData").append(')') }
}
