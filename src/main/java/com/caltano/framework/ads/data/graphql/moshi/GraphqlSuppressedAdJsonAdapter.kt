/*
 * Reads and writes GraphqlSuppressedAd as a flat JSON object of six keys, using one String adapter
 * for aid, aiid, type and version and one Int adapter for height and width. fromJson matches names
 * against the options table, skips unknown keys together with their values, and builds the ad
 * after the closing brace, throwing if any key was absent or null. toJson refuses a null ad and
 * writes the six keys in a fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlSuppressedAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlSuppressedAd>() {
  /**
   * Index 0 is aid and index 5 is version, matching the when branches in fromJson; selectName
   * returns -1 for names outside this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aid", "aiid", "height", "width",
      "type", "version")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "aid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "height")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlSuppressedAd)"

  override fun fromJson(reader: JsonReader): GraphqlSuppressedAd {
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value fails at its own key, before the remaining keys are read, so
        // {"aid":null,...} reports aid even when later keys are also bad.
        0 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        1 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        5 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without skipValue the unknown key's value would stay in place, and the next selectName
          // would land on a value instead of a name.
          reader.skipValue()
        }
      }
    }
    // The required-field checks that follow run in constructor order, so with height and type both
    // missing the error names height.
    reader.endObject()
    return GraphqlSuppressedAd(
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  /**
   * Throws rather than writing null, so a nullable field of this type must use this adapter
   * through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlSuppressedAd?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value_.aiid)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
