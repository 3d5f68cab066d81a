/*
 * Converts the envelope of the mix-and-match product query between JSON and
 * GraphqlProductWithMixAndMatchQueryResponse. Each of its three keys is handed to a nested adapter
 * built once from the Moshi instance. Reading collects values in local variables, whatever order
 * the keys arrive in, and builds the object only after the closing brace. Writing emits the keys
 * in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GraphqlProductWithMixAndMatchQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithMixAndMatchQueryResponse>() {
  /**
   * selectName returns a position in this list, so 0 means "data", 1 "error" and 2 "errors";
   * reordering these strings means reordering the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlProductWithMixAndMatchResponseAdapter:
      JsonAdapter<GraphqlProductWithMixAndMatchResponse?> =
      moshi.adapter(GraphqlProductWithMixAndMatchResponse::class.java, emptySet(),
      "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

  private val nullableListOfGraphqlErrorAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(),
      "errors")

  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithMixAndMatchQueryResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchQueryResponse? {
    var data: GraphqlProductWithMixAndMatchResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped along with their whole value. A known key that
      // repeats overwrites the earlier value, so the last one wins. Since all three properties are
      // nullable, an absent key simply leaves null.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableGraphqlProductWithMixAndMatchResponseAdapter.fromJson(reader)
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
    return GraphqlProductWithMixAndMatchQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  /**
   * A null value throws instead of writing JSON null, so nullable callers need the nullSafe()
   * wrapper. Null fields inside a non-null value go to the nested adapters, and the writer's
   * serializeNulls setting decides whether they appear.
   */
  public override fun toJson(writer: JsonWriter, `value`: GraphqlProductWithMixAndMatchQueryResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableGraphqlProductWithMixAndMatchResponseAdapter.toJson(writer, `value`.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, `value`.error)
    writer.name("errors")
    nullableListOfGraphqlErrorAdapter.toJson(writer, `value`.errors)
    writer.endObject()
  }
}
