/*
 * Converts JSON objects to GraphqlRoundedImageCarouselAd values and back, reading nine keys
 * through four adapters built once from the given Moshi. One Int adapter is shared by
 * displayDurationMs, height and width, and one String adapter by the four string fields. Two list
 * adapters are built with Types.newParameterizedType so that the element types survive erasure.
 * Decoding fills nullable slots key by key and constructs the ad only after the object closes;
 * eight keys are required and non-null, while carouselPages may be null or absent. Encoding writes
 * all nine keys in one fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlRoundedImageCarouselAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlRoundedImageCarouselAd>() {
  /**
   * Positions 0 to 8 must line up with the when branches in fromJson; reordering this list without
   * renumbering them would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayDurationMs", "carousel",
      "carouselPages", "aid", "aiid", "height", "width", "type", "version")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "displayDurationMs")

  /**
   * A plain List::class.java would lose the element type; the parameterized type lets Moshi pick
   * an element adapter for GraphqlImageAsset.
   */
  private val imageAssetListAdapter: JsonAdapter<List<GraphqlImageAsset>> =
      moshi.adapter<List<GraphqlImageAsset>>(Types.newParameterizedType(List::class.java,
      GraphqlImageAsset::class.java), emptySet(), "carousel")

  /**
   * Typed as nullable because carouselPages is the only field this adapter stores without a null
   * check.
   */
  private val carouselPageListAdapter: JsonAdapter<List<GraphqlCarouselPage>?> =
      moshi.adapter<List<GraphqlCarouselPage>?>(Types.newParameterizedType(List::class.java,
      GraphqlCarouselPage::class.java), emptySet(), "carouselPages")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "aid")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlRoundedImageCarouselAd)"

  override fun fromJson(reader: JsonReader): GraphqlRoundedImageCarouselAd {
    // Slots stay null until their key is seen, and a repeated key overwrites the earlier value, so
    // the last occurrence wins.
    var displayDurationMs: Int? = null
    var carousel: List<GraphqlImageAsset>? = null
    var carouselPages: List<GraphqlCarouselPage>? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result fails here rather than defaulting to zero.
        0 -> displayDurationMs = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayDurationMs", "displayDurationMs", reader)
        1 -> carousel = imageAssetListAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("carousel", "carousel", reader)
        // With no elvis check, an explicit null and an absent key both end with carouselPages
        // null, so the two cases cannot be told apart after decoding.
        2 -> carouselPages = carouselPageListAdapter.fromJson(reader)
        3 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        4 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        5 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        6 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        7 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        8 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader on the next key, so unlisted
          // fields are ignored instead of failing the decode.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after the whole object has been read, in constructor order,
    // so with both aid and width absent the error names aid.
    return GraphqlRoundedImageCarouselAd(
        displayDurationMs = displayDurationMs ?: throw
            Util.missingProperty("displayDurationMs", "displayDurationMs", reader),
        carousel = carousel ?: throw Util.missingProperty("carousel", "carousel", reader),
        carouselPages = carouselPages,
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  /**
   * Keys are written in declaration order whatever their order in the input, so the output key
   * order stays the same across round trips.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlRoundedImageCarouselAd?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayDurationMs")
    intAdapter.toJson(writer, value_.displayDurationMs)
    writer.name("carousel")
    imageAssetListAdapter.toJson(writer, value_.carousel)
    writer.name("carouselPages")
    carouselPageListAdapter.toJson(writer, value_.carouselPages)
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
