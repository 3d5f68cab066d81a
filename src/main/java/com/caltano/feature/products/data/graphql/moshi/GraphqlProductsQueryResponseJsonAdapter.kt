/*
 * Moves GraphqlProductsQueryResponse to and from JSON by delegating "data", "error" and "errors"
 * to three nested adapters obtained from Moshi in the constructor. Reading tolerates any key order
 * and extra keys. Writing always emits the three names in the same order.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GraphqlProductsQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductsQueryResponse>() {
  /**
   * selectName yields the index into this list, so 0, 1 and 2 must stay aligned with the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlProductsResponseAdapter: JsonAdapter<GraphqlProductsResponse?> =
      moshi.adapter(GraphqlProductsResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

  private val nullableListOfGraphqlErrorAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(),
      "errors")

  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("GraphqlProductsQueryResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlProductsQueryResponse? {
    var data: GraphqlProductsResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    // None of the three keys is required: absent ones stay null, and although the return type is
    // nullable, a parsed object is always returned. Unknown keys are skipped with their values,
    // and a key seen twice keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableGraphqlProductsResponseAdapter.fromJson(reader)
        }
        1 -> {
          error = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          errors = nullableListOfGraphqlErrorAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return GraphqlProductsQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: GraphqlProductsQueryResponse?) {
    // A null input is rejected with NullPointerException; wrap the adapter with nullSafe() if null
    // must be written.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableGraphqlProductsResponseAdapter.toJson(writer, `value`.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, `value`.error)
    writer.name("errors")
    nullableListOfGraphqlErrorAdapter.toJson(writer, `value`.errors)
    writer.endObject()
  }
}
