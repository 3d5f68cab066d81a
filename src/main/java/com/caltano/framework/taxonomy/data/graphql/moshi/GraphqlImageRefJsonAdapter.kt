/*
 * Converts GraphqlImageRef to and from JSON through Moshi. fromJson collects each key in a local,
 * then builds the object after endObject. altText, caption and type must be present and non-null,
 * image and images may be null or absent, and isDefault falls back to false and use to "UNKNOWN"
 * when their keys are absent. toJson writes all seven keys in a fixed order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlImageRefJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageRef>() {
  public override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("GraphqlImageRef").append(')') }

  /**
   * Each name's index is its branch number in fromJson, so both must change together.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("altText", "caption", "image", "images", "type", "isDefault", "use")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "altText")

  /**
   * Typed as nullable, and fromJson stores the results of this and the next adapter without a null
   * check, so image and images may be null.
   */
  private val imageAdapter: JsonAdapter<GraphqlImageFile?> =
      moshi.adapter(GraphqlImageFile::class.java, emptySet(), "image")

  private val imagesAdapter: JsonAdapter<List<GraphqlImageFile>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlImageFile::class.java), emptySet(),
      "images")

  private val typeAdapter: JsonAdapter<GraphqlImageType> =
      moshi.adapter(GraphqlImageType::class.java, emptySet(), "type")

  private val isDefaultAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDefault")

  public override fun fromJson(reader: JsonReader): GraphqlImageRef {
    var altText: String? = null
    var caption: String? = null
    var image: GraphqlImageFile? = null
    var images: List<GraphqlImageFile>? = null
    var type: GraphqlImageType? = null
    // Starts as false so that an absent isDefault key gives the same default as the constructor.
    var isDefault = false
    var use: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> altText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("altText", "altText", reader)
        1 -> caption = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("caption", "caption", reader)
        2 -> image = imageAdapter.fromJson(reader)
        3 -> images = imagesAdapter.fromJson(reader)
        4 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // A present but null isDefault still throws; only an absent key falls back to false.
        5 -> isDefault =
            isDefaultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault", "isDefault",
                reader)
        // A JSON null for use throws instead of becoming "UNKNOWN"; the default applies only when
        // the key is absent.
        6 -> use = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "use", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"altText":"a","caption":"c","type":{...}} yields image and images as null,
    // isDefault as false and use as "UNKNOWN".
    return GraphqlImageRef(
        altText = altText ?: throw Util.missingProperty("altText", "altText", reader),
        caption = caption ?: throw Util.missingProperty("caption", "caption", reader),
        image = image,
        images = images,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        isDefault = isDefault,
        use = use ?: "UNKNOWN"
    )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlImageRef?) {
    if (value == null) {
      // Only a non-null value is accepted; wrap the adapter with nullSafe to write nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("altText")
    stringAdapter.toJson(writer, value.altText)
    writer.name("caption")
    stringAdapter.toJson(writer, value.caption)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("isDefault")
    isDefaultAdapter.toJson(writer, value.isDefault)
    writer.name("use")
    stringAdapter.toJson(writer, value.use)
    writer.endObject()
  }
}
