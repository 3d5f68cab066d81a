/*
 * Converts a carousel page between JSON and GraphqlCarouselPage by hand, using Moshi's streaming
 * reader and writer. fromJson reads the object's keys in any order, keeps the last value for a
 * repeated key and skips unknown keys. It builds the page only after the object closes, so both
 * fields must be present and non-null. toJson writes the two fields in a fixed order and refuses a
 * null page.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonUtil

class GraphqlCarouselPageJsonAdapter(moshi: Moshi): JsonAdapter<GraphqlCarouselPage>() {
   /**
    * selectName returns 0 for durationMs, 1 for imageAsset and -1 for any other key, and the when
    * below branches on those values.
    */
   val options: JsonReader.Options = JsonReader.Options.of("durationMs", "imageAsset")
   val durationMsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "durationMs")
   val imageAssetAdapter: JsonAdapter<GraphqlImageAsset> = moshi.adapter(GraphqlImageAsset::class.java, emptySet(), "imageAsset")

   override fun fromJson(reader: JsonReader): GraphqlCarouselPage? {
       reader.beginObject()
       var durationMs: Int? = null
       var imageAsset: GraphqlImageAsset? = null
       while (reader.hasNext()) {
           when (reader.selectName(options)) {
              0 -> durationMs = durationMsAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("durationMs", "durationMs", reader)
              1 -> imageAsset = imageAssetAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("imageAsset", "imageAsset", reader)
              -1 -> {
                   // Unknown name: skip it together with its value.
                   reader.skipName()
                   reader.skipValue()
               }
           }
       }
       reader.endObject()
       // Neither path returns null, so a successful read always yields a page. An absent key fails
       // here, after endObject, while an explicit JSON null already failed inside the loop.
       return GraphqlCarouselPage(
           durationMs ?: throw JsonUtil.missingProperty("durationMs", "durationMs", reader),
           imageAsset ?: throw JsonUtil.missingProperty("imageAsset", "imageAsset", reader))
   }

   override fun toJson(writer: JsonWriter, value_: GraphqlCarouselPage?) {
       if (value_ == null) {
           throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
       writer.name("durationMs")
       durationMsAdapter.toJson(writer, value_.durationMs)
       writer.name("imageAsset")
       imageAssetAdapter.toJson(writer, value_.imageAsset)
       writer.endObject()
   }

   override fun toString(): String {
       return "GeneratedJsonAdapter(GraphqlCarouselPage)"
   }
}
