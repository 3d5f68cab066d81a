/*
 * Converts JSON objects to GraphqlRoundedImageAd values and back through Moshi, handing the nested
 * image to a GraphqlImageAsset adapter and the scalar fields to shared String and Int adapters
 * built once from the given Moshi instance. Reading walks the object key by key, matching names
 * against a fixed options table. It builds the result only after the closing brace, so each of the
 * seven keys must appear with a non-null value. Writing emits the same seven keys in a fixed
 * order, and unknown keys from the input are not kept.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlRoundedImageAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlRoundedImageAd>() {
  /**
   * The index order here is the contract for the when branches in fromJson: position 0 is image
   * and 6 is version, and selectName returns -1 for any name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "aid",
      "aiid", "height", "width", "type", "version")

  /**
   * One String adapter serves aid, aiid, type and version; the last argument labels Moshi's lookup
   * errors rather than choosing a field.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "aid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "height")

  private val imageAssetAdapter: JsonAdapter<GraphqlImageAsset> =
      moshi.adapter<GraphqlImageAsset>(GraphqlImageAsset::class.java, emptySet(), "image")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlRoundedImageAd)"

  override fun fromJson(reader: JsonReader): GraphqlRoundedImageAd {
    // Each slot starts null, so after the loop a still-null slot means the key never arrived, and
    // the constructor call turns that into a missing-property error.
    var image: GraphqlImageAsset? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value, so {"width":1,"width":2} leaves width
      // at 2.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once through Util.unexpectedNull, before later keys
        // are read, rather than waiting for the missing-property check.
        0 -> image = imageAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
            "image", reader)
        1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key; without it
          // the next selectName call would land on a value instead of a name.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace here lets a caller that is reading an enclosing array or object
    // continue at the right token.
    reader.endObject()
    return GraphqlRoundedImageAd(
        image = image ?: throw Util.missingProperty("image", "image", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  /**
   * Rejects a null ad instead of writing a JSON null, so a nullable field of this type needs the
   * adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlRoundedImageAd?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    imageAssetAdapter.toJson(writer, value_.image)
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
