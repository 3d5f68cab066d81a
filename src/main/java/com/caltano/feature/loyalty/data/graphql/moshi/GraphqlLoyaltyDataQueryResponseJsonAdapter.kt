/*
 * Converts the loyalty query's top-level response envelope between JSON and
 * GraphqlLoyaltyDataQueryResponse. fromJson reads the keys data, error and errors in any order and
 * skips any other key. It sends data to the adapter Moshi supplies for
 * GraphqlLoyaltyDataQueryResponseData, and sends the other two keys to String and
 * List<GraphqlError> adapters. toJson writes the same three keys back in a fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

public class GraphqlLoyaltyDataQueryResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyDataQueryResponse>() {
  /**
   * The indexes 0 to 2 that selectName returns select the when branches in fromJson, so this order
   * must not change on its own.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlLoyaltyDataQueryResponseDataAdapter:
      JsonAdapter<GraphqlLoyaltyDataQueryResponseData?> =
      moshi.adapter(GraphqlLoyaltyDataQueryResponseData::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val nullableListOfGraphqlErrorAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
      emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): GraphqlLoyaltyDataQueryResponse {
    var data: GraphqlLoyaltyDataQueryResponseData? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> data = this.nullableGraphqlLoyaltyDataQueryResponseDataAdapter.fromJson(reader)
        1 -> error = this.nullableStringAdapter.fromJson(reader)
        2 -> errors = this.nullableListOfGraphqlErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three fields are nullable, so a missing key leaves its local at null and no
    // missing-property check is made; an object holding only errors, for example, yields data =
    // null.
    return GraphqlLoyaltyDataQueryResponse(
        data = data,
        error = error,
        errors = errors,
        )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyDataQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    this.nullableGraphqlLoyaltyDataQueryResponseDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    this.nullableStringAdapter.toJson(writer, value_.error)
    writer.name("errors")
    this.nullableListOfGraphqlErrorAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyDataQueryResponse").append(')') }
}
