/*
 * Converts GraphqlCarouselCollectionAd to and from a JSON object with nine fields, all required
 * and non-null. fromJson keeps each field in a nullable local as it is seen and skips unknown
 * names. Only after endObject does it check that every field was supplied. One String adapter
 * serves all six string fields, one Int adapter serves height and width, and a list adapter
 * handles placements. toJson writes only the nine constructor fields, so alias properties such as
 * rank and trackingId never appear in the JSON.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlCarouselCollectionAdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlCarouselCollectionAd>() {
  /**
   * The index of each name in this list selects the branch below: title is 0, placements is 2,
   * version is 8, and any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "placements",
      "aid", "aiid", "height", "width", "type", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listAdapter: JsonAdapter<List<GraphqlCarouselPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlCarouselPlacement::class.java), emptySet(), "placements")

  /**
   * A primitive int adapter reads only exact ints: 300 and 300.0 both give 300, while 300.5 or a
   * number outside the Int range fails.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "height")

  public override fun fromJson(reader: JsonReader): GraphqlCarouselCollectionAd {
    var height: Int? = null
    var width: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var placements: List<GraphqlCarouselPlacement>? = null
    var aid: String? = null
    var aiid: String? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    // If a name repeats, the later value overwrites the earlier one, because each branch simply
    // reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
        // An empty placements array is accepted; only a null or a missing field is rejected.
        2 -> placements = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placements",
            "placements", reader)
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
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated in the order written, so when several fields are missing the error
    // names the first one in this list. For example, JSON that lacks both subtitle and width
    // reports subtitle.
    return GraphqlCarouselCollectionAd(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        placements = placements ?: throw Util.missingProperty("placements", "placements", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlCarouselCollectionAd?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("placements")
    listAdapter.toJson(writer, value_.placements)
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

  public override fun toString(): String = "GeneratedJsonAdapter(GraphqlCarouselCollectionAd)"
}
