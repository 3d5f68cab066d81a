/*
 * Reads and writes GraphqlDefaultLeafPlacement with Moshi's streaming reader and writer. fromJson
 * gathers keys in any order into nullable locals and drops unknown keys. After the object ends it
 * requires height, id and width but lets adRef stay null. toJson emits the four fields in a fixed
 * order and throws on a null placement.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonUtil

class GraphqlDefaultLeafPlacementJsonAdapter(moshi: Moshi): JsonAdapter<GraphqlDefaultLeafPlacement>() {
   val options: JsonReader.Options = JsonReader.Options.of("adRef", "height", "id", "width")
   val adRefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adRef")
   /**
    * One Int adapter decodes both height and width.
    */
   val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "height")
   val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

   override fun fromJson(reader: JsonReader): GraphqlDefaultLeafPlacement? {
       reader.beginObject()
       var adRef: String? = null
       var height: Int? = null
       var id: String? = null
       var width: Int? = null
       while (reader.hasNext()) {
           when (reader.selectName(options)) {
              // adRef is the only key read without a null check, so an explicit null stores null
              // just as an absent key does.
              0 -> adRef = adRefAdapter.fromJson(reader)
              1 -> height = intAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("height", "height", reader)
              2 -> id = idAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("id", "id", reader)
              3 -> width = intAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("width", "width", reader)
              -1 -> {
                   // Unknown name: skip it together with its value.
                   reader.skipName()
                   reader.skipValue()
               }
           }
       }
       reader.endObject()
       // A successful read never returns null. For example,
       // {"adRef":null,"height":50,"id":"x","width":320} yields adRef null with the three other
       // values set.
       return GraphqlDefaultLeafPlacement(
           adRef,
           height ?: throw JsonUtil.missingProperty("height", "height", reader),
           id ?: throw JsonUtil.missingProperty("id", "id", reader),
           width ?: throw JsonUtil.missingProperty("width", "width", reader))
   }

   override fun toJson(writer: JsonWriter, value_: GraphqlDefaultLeafPlacement?) {
       // The nullable parameter comes from JsonAdapter's signature, but this adapter cannot write
       // a null value itself.
       if (value_ == null) {
           throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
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
       return "GeneratedJsonAdapter(GraphqlDefaultLeafPlacement)"
   }
}
