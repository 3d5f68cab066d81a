/*
 * Converts the six-field empty-ad JSON object to and from GraphqlEmptyAd. fromJson reads keys in
 * any order and skips unknown keys. It uses one String adapter for the four text fields and one
 * Int adapter for height and width. It raises an error for any field that is null in the JSON or
 * still missing when the object closes. toJson writes all six fields back in declaration order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonUtil

class GraphqlEmptyAdJsonAdapter(moshi: Moshi): JsonAdapter<GraphqlEmptyAd>() {
   /**
    * The key order here fixes the selectName indices 0 to 5 used in fromJson, so adding or
    * reordering keys means renumbering the when branches.
    */
   val options: JsonReader.Options = JsonReader.Options.of("aid", "aiid", "height", "width", "type"
      , "version")
   /**
    * Serves aid, aiid, type and version.
    */
   val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "aid")
   val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "height")

   override fun fromJson(reader: JsonReader): GraphqlEmptyAd? {
       reader.beginObject()
       var aid: String? = null
       var aiid: String? = null
       var height: Int? = null
       var width: Int? = null
       var type: String? = null
       var version: String? = null
       while (reader.hasNext()) {
           when (reader.selectName(options)) {
              // Each of the six branches rejects a JSON null at once and reports the key's name,
              // so a bad value fails before any later keys are read.
              0 -> aid = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("aid", "aid",
                 reader)
              1 -> aiid = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("aiid", "aiid",
                 reader)
              2 -> height = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("height", "height",
                 reader)
              3 -> width = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("width", "width",
                 reader)
              4 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                 reader)
              5 -> version = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("version",
                 "version", reader)
              -1 -> {
                   // Unknown name: skip it together with its value.
                   reader.skipName()
                   reader.skipValue()
               }
           }
       }
       reader.endObject()
       // For example, a body with every key except version passes the loop but throws here at the
       // version check, the last of the six.
       return GraphqlEmptyAd(
           aid ?: throw JsonUtil.missingProperty("aid", "aid", reader),
           aiid ?: throw JsonUtil.missingProperty("aiid", "aiid", reader),
           height ?: throw JsonUtil.missingProperty("height", "height", reader),
           width ?: throw JsonUtil.missingProperty("width", "width", reader),
           type ?: throw JsonUtil.missingProperty("type", "type", reader),
           version ?: throw JsonUtil.missingProperty("version", "version", reader))
   }

   override fun toJson(writer: JsonWriter, value_: GraphqlEmptyAd?) {
       if (value_ == null) {
           throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       // Names are written in constructor-parameter order, whatever order they were read in.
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

   override fun toString(): String {
       return "GeneratedJsonAdapter(GraphqlEmptyAd)"
   }
}
