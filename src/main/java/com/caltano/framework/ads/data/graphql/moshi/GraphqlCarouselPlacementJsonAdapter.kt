/*
 * Maps a carousel placement object to and from GraphqlCarouselPlacement with Moshi's streaming
 * API. fromJson collects each recognised key into a nullable local and skips keys it does not
 * know. Only after the closing brace does it check that the four required values arrived. The
 * three Int fields share one adapter, and adRef is the one field allowed to be null or missing.
 * toJson writes all five fields in declaration order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonUtil

class GraphqlCarouselPlacementJsonAdapter(moshi: Moshi): JsonAdapter<GraphqlCarouselPlacement>() {
   val options: JsonReader.Options = JsonReader.Options.of("displayDurationMs", "adRef", "height", "id", "width"
      )
   /**
    * Shared by displayDurationMs, height and width, which are all plain Int fields with no
    * annotations.
    */
   val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "displayDurationMs")
   val adRefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adRef")
   val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

   override fun fromJson(reader: JsonReader): GraphqlCarouselPlacement? {
       reader.beginObject()
       var displayDurationMs: Int? = null
       var adRef: String? = null
       var height: Int? = null
       var id: String? = null
       var width: Int? = null
       while (reader.hasNext()) {
           when (reader.selectName(options)) {
              0 -> displayDurationMs = intAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("displayDurationMs", "displayDurationMs", reader)
              // There is no null check here, so a JSON null and an absent adRef both leave it
              // null, which the constructor accepts.
              1 -> adRef = adRefAdapter.fromJson(reader)
              // Index 2 reads height with the same Int adapter as index 0, and a repeated key
              // simply overwrites the earlier value.
              2 -> height = intAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("height", "height", reader)
              3 -> id = idAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("id", "id", reader)
              4 -> width = intAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("width", "width", reader)
              -1 -> {
                   // Unknown name: skip it together with its value.
                   reader.skipName()
                   reader.skipValue()
               }
           }
       }
       reader.endObject()
       // For example, {"id":"p1","height":90,"width":728} throws a missing-property error for
       // displayDurationMs even though the other required fields are set.
       return GraphqlCarouselPlacement(
           displayDurationMs ?: throw JsonUtil.missingProperty("displayDurationMs", "displayDurationMs",
              reader),
           adRef,
           height ?: throw JsonUtil.missingProperty("height", "height", reader),
           id ?: throw JsonUtil.missingProperty("id", "id", reader),
           width ?: throw JsonUtil.missingProperty("width", "width", reader))
   }

   override fun toJson(writer: JsonWriter, value_: GraphqlCarouselPlacement?) {
       if (value_ == null) {
           throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
       writer.name("displayDurationMs")
       intAdapter.toJson(writer, value_.displayDurationMs)
       writer.name("adRef")
       adRefAdapter.toJson(writer, value_.adRef)
       writer.name("height")
       intAdapter.toJson(writer, value_.height)
       writer.name("id")
       idAdapter.toJson(writer, value_.id)
       writer.name("width")
       intAdapter.toJson(writer, value_.width)
       writer.endObject()
   }

   override fun toString(): String {
       return "GeneratedJsonAdapter(GraphqlCarouselPlacement)"
   }
}
