/*
 * Reads and writes the GraphQL response envelope, whose keys "data", "error" and "errors" are all
 * optional. Unlike the other adapters beside it, fromJson never throws for a missing or null key
 * and leaves such fields null. The data payload goes to the GraphqlChainConfigurationResponse
 * adapter, so a malformed chain inside it still fails the whole read.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GraphqlChainConfigurationQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigurationQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlChainConfigurationResponseAdapter:
      JsonAdapter<GraphqlChainConfigurationResponse?> =
      moshi.adapter<GraphqlChainConfigurationResponse?>(GraphqlChainConfigurationResponse::class.java,
      emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error")

  /**
   * Although this adapter is typed non-null, Moshi's collection adapter returns null for a JSON
   * null, and that null lands in the nullable errors field without a check.
   */
  private val listOfGraphqlErrorAdapter: JsonAdapter<List<GraphqlError>> =
      moshi.adapter<List<GraphqlError>>(Types.newParameterizedType(List::class.java,
      GraphqlError::class.java), emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): GraphqlChainConfigurationQueryResponse {
    var `data`: GraphqlChainConfigurationResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> `data` = nullableGraphqlChainConfigurationResponseAdapter.fromJson(reader)
        1 -> error = nullableStringAdapter.fromJson(reader)
        2 -> errors = listOfGraphqlErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"errors":[…]} with no data gives data = null, error = null and the parsed errors
    // list.
    return GraphqlChainConfigurationQueryResponse(
      `data` = `data`,
      error = error,
      errors = errors
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: GraphqlChainConfigurationQueryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written even when their values are null; Moshi's JsonWriter drops a name
    // whose value is null unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("data")
    nullableGraphqlChainConfigurationResponseAdapter.toJson(writer, value.`data`)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("errors")
    listOfGraphqlErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GraphqlChainConfigurationQueryResponse").append(')') }
}
