/*
 * Converts GraphqlImageFile to and from JSON through Moshi, mapping the keys device and uri onto
 * deviceClass and url. fromJson gathers the three strings in nullable locals and throws if any is
 * null or absent, and toJson writes them back under the JSON names.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlImageFileJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageFile>() {
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlImageFile").append(')') }

  /**
   * Index order here must match the when branches in fromJson: 0 is density, 1 is device and 2 is
   * uri.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("density", "device", "uri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "density")

  public override fun fromJson(reader: JsonReader): GraphqlImageFile {
    var density: String? = null
    var deviceClass: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"uri":"u","density":"2x","extra":1,"device":"phone"} fills url, density and
      // deviceClass in arrival order and skips extra.
      when (reader.selectName(options)) {
        0 -> density = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("density", "density", reader)
        1 -> deviceClass = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceClass", "device", reader)
        2 -> url = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "uri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlImageFile(
        density = density ?: throw Util.missingProperty("density", "density", reader),
        deviceClass = deviceClass ?: throw Util.missingProperty("deviceClass", "device",
            reader),
        url = url ?: throw Util.missingProperty("url", "uri", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlImageFile?) {
    // Only a non-null value can be written; a null must go through a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("density")
    stringAdapter.toJson(writer, value.density)
    writer.name("device")
    stringAdapter.toJson(writer, value.deviceClass)
    writer.name("uri")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
