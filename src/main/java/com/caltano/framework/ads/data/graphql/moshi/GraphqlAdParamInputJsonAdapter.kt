/*
 * Converts GraphqlAdParamInput to and from a JSON object with two string fields. fromJson stores
 * each field in a nullable local as it appears, so field order does not matter and a repeated name
 * keeps its last value. It builds the object only after the closing brace. toJson writes key, then
 * value. Both directions share one String adapter taken from the Moshi instance.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlAdParamInputJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlAdParamInput>() {
  /**
   * The position of each name in this list sets what selectName returns: 0 for key, 1 for value,
   * and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  public override fun fromJson(reader: JsonReader): GraphqlAdParamInput {
    var key: String? = null
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent field throws here; an explicit JSON null has already been rejected inside the
    // loop.
    return GraphqlAdParamInput(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlAdParamInput?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GraphqlAdParamInput)"
}
