/*
 * Converts GraphqlNearby to and from a JSON object whose single required "nearby" key holds an
 * array of store objects. Each store object is handled by the GraphqlNearbyStoreData adapter that
 * Moshi resolves.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlNearbyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlNearby>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nearby")

  private val listOfGraphqlNearbyStoreDataAdapter: JsonAdapter<List<GraphqlNearbyStoreData>> =
      moshi.adapter<List<GraphqlNearbyStoreData>>(Types.newParameterizedType(List::class.java,
      GraphqlNearbyStoreData::class.java), emptySet(), "nearby")

  public override fun fromJson(reader: JsonReader): GraphqlNearby {
    var nearby: List<GraphqlNearbyStoreData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"nearby":[]} gives an empty list, {"nearby":null} throws unexpectedNull here,
        // and {} passes through the loop and throws missingProperty when the object is built.
        0 -> nearby = listOfGraphqlNearbyStoreDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nearby", "nearby", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested arrays and objects included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlNearby(
      nearby = nearby ?: throw Util.missingProperty("nearby", "nearby", reader)
    )
  }

  /**
   * Always writes the "nearby" key with the full list; a null GraphqlNearby is rejected before
   * anything is written.
   */
  public override fun toJson(writer: JsonWriter, `value`: GraphqlNearby?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nearby")
    listOfGraphqlNearbyStoreDataAdapter.toJson(writer, value.nearby)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GraphqlNearby").append(')') }
}
