/*
 * Converts GraphqlAdWithPlacement to and from a JSON object with position, placementId and ad.
 * fromJson reads the fields in any order, skips unknown names, and builds the result after
 * endObject. Only placementId and ad are required and non-null. The ad field is read and written
 * by whatever adapter the Moshi instance provides for SuppressedAd.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlAdWithPlacementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlAdWithPlacement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("position", "placementId", "ad")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "placementId")

  /**
   * Resolved once when this adapter is constructed, so the Moshi instance must already be able to
   * build an adapter for SuppressedAd.
   */
  private val suppressedAdAdapter: JsonAdapter<SuppressedAd> =
      moshi.adapter(SuppressedAd::class.java, emptySet(), "ad")

  public override fun fromJson(reader: JsonReader): GraphqlAdWithPlacement {
    var position: String? = null
    var placementId: String? = null
    var ad: SuppressedAd? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here: a JSON null and an absent field both leave position null.
        0 -> position = nullableStringAdapter.fromJson(reader)
        1 -> placementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placementId",
            "placementId", reader)
        2 -> ad = suppressedAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ad", "ad",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlAdWithPlacement(
        position = position,
        placementId = placementId ?: throw Util.missingProperty("placementId", "placementId",
            reader),
        ad = ad ?: throw Util.missingProperty("ad", "ad", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlAdWithPlacement?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("position")
    // A null position is still passed to the writer; whether its name then appears depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.position)
    writer.name("placementId")
    stringAdapter.toJson(writer, value_.placementId)
    writer.name("ad")
    suppressedAdAdapter.toJson(writer, value_.ad)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GraphqlAdWithPlacement)"
}
