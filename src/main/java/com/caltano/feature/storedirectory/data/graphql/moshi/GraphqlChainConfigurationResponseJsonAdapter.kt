/*
 * Converts GraphqlChainConfigurationResponse to and from a JSON object with one required "chain"
 * key, and skips any other key. The chain value is read and written by the adapter for
 * GraphqlChainConfigWrapperData.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlChainConfigurationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigurationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chain")

  /**
   * Resolved once per adapter instance; the "chain" argument is the field name Moshi uses in its
   * error messages.
   */
  private val graphqlChainConfigWrapperDataAdapter: JsonAdapter<GraphqlChainConfigWrapperData> =
      moshi.adapter<GraphqlChainConfigWrapperData>(GraphqlChainConfigWrapperData::class.java,
      emptySet(), "chain")

  public override fun fromJson(reader: JsonReader): GraphqlChainConfigurationResponse {
    var chain: GraphqlChainConfigWrapperData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "chain": null fails here with unexpectedNull, while a missing "chain" fails after
        // endObject with missingProperty, so the two cases report different errors.
        0 -> chain = graphqlChainConfigWrapperDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("chain", "chain", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlChainConfigurationResponse(
      chain = chain ?: throw Util.missingProperty("chain", "chain", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: GraphqlChainConfigurationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chain")
    graphqlChainConfigWrapperDataAdapter.toJson(writer, value.chain)
    writer.endObject()
  }

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("GraphqlChainConfigurationResponse").append(')') }
}
