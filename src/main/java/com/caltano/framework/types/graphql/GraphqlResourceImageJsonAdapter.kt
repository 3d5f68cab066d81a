/*
 * Converts between a JSON object and GraphqlResourceImage with Moshi. altText, default and urls
 * are required: a null value throws when it is read, and an absent key throws after the object
 * ends. use is optional, so a null value or an absent key both leave it null with no error. The
 * urls value goes to a list adapter that reads each element with the adapter Moshi resolves for
 * GraphqlSwiftlyImageDensityUrl. toJson writes the four keys in a fixed order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlResourceImageJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlResourceImage>() {
    /**
     * The when branches in fromJson depend on this order: 0 altText, 1 default, 2 use, 3 urls.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "altText",
            "default",
            "use",
            "urls"
        )

        private val altTextAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "altText")

      private val defaultAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,emptySet(), "default")

      /**
       * Typed String? because use may be null; no null check follows its reads.
       */
      private val useAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "use")

      /**
       * Types.newParameterizedType builds the List<GraphqlSwiftlyImageDensityUrl> type, so Moshi
       * returns an adapter for that list rather than for a raw List.
       */
      private val urlsAdapter: JsonAdapter<List<GraphqlSwiftlyImageDensityUrl>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlSwiftlyImageDensityUrl::class.java),
            emptySet(), "urls")

      override fun fromJson(reader: JsonReader): GraphqlResourceImage {
              var altText: String? = null
              
              var default: Boolean? = null
                  
                      var use: String? = null
                  
                      var urls: List<GraphqlSwiftlyImageDensityUrl>? = null

                reader.beginObject()
        while(reader.hasNext()){
        when(reader.selectName(options)){
                 0 -> altText = altTextAdapter.fromJson(reader)
                      ?: throw unexpectedNull("altText", "altText", reader)
                       1 -> default = defaultAdapter.fromJson(reader)
                         ?: throw unexpectedNull("default", "default", reader)
                       // A JSON null here is kept as null rather than rejected.
                       2 -> use = useAdapter.fromJson(reader)
                         
                       3 -> urls = urlsAdapter.fromJson(reader)
                         ?: throw unexpectedNull("urls", "urls", reader)
                      -1 -> {
                // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                      }
                }
        }
        reader.endObject()
                     // Example: {"altText":"logo","default":true,"urls":[]} gives use = null and
                     // an empty urls list. Leaving out "urls" throws missingProperty.
                     return GraphqlResourceImage(
                              altText = altText ?: throw missingProperty("altText", "altText", reader),
                                default = default ?: throw missingProperty("default", "default", reader),
                                use = use,
                                urls = urls ?: throw missingProperty("urls", "urls", reader)
                            )
                              }

      /**
       * A null value throws; wrap the adapter with nullSafe() for nullable output. A null use is
       * passed to useAdapter unchanged.
       */
      override fun toJson(writer: JsonWriter, value_: GraphqlResourceImage?) {
              if(value_ == null){
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
              }
        writer.beginObject()
                writer.name("altText")
                altTextAdapter.toJson(writer, value_.altText)
                        writer.name("default")
                        defaultAdapter.toJson(writer, value_.default)
                        writer.name("use")
                useAdapter.toJson(writer, value_.use)
                        writer.name("urls")
                urlsAdapter.toJson(writer, value_.urls)
        writer.endObject()
                      }

        override fun toString(): String = buildString(53) {
          append("GeneratedJsonAdapter(").append("GraphqlResourceImage").append(')') 
        }
                          }
