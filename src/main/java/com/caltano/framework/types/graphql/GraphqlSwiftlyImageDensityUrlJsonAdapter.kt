/*
 * Converts between a JSON object and GraphqlSwiftlyImageDensityUrl with Moshi. density and url are
 * required and share one non-null String adapter. swiftlyDensity and swiftlyDeviceClass are
 * optional and share a nullable one. fromJson gathers values in any key order, skips unknown keys
 * and checks the required ones only after endObject. toJson writes density, swiftlyDensity,
 * swiftlyDeviceClass and url in that order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlSwiftlyImageDensityUrlJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSwiftlyImageDensityUrl>() {
    /**
     * selectName indexes: 0 density, 1 swiftlyDensity, 2 swiftlyDeviceClass, 3 url. The when
     * branches in fromJson match these.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "density",
            "swiftlyDensity",
            "swiftlyDeviceClass",
            "url"
        )

        /**
         * Also used for url, so changing it changes how both required strings are handled.
         */
        private val densityAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "density")

      /**
       * Also reads and writes swiftlyDeviceClass.
       */
      private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "swiftlyDensity")

      override fun fromJson(reader: JsonReader): GraphqlSwiftlyImageDensityUrl {
              var density: String? = null
              var url: String? = null
              var swiftlyDensity: String? = null
                  
                      var swiftlyDeviceClass: String? = null

                reader.beginObject()
        while(reader.hasNext()){
        when(reader.selectName(options)){
                 0 -> density = densityAdapter.fromJson(reader)
                      ?: throw unexpectedNull("density", "density", reader)
                       // Null or missing optional values stay null and raise no error.
                       1 -> swiftlyDensity = stringAdapter.fromJson(reader)
                         
                       2 -> swiftlyDeviceClass = stringAdapter.fromJson(reader)
                         
                       3 -> url = densityAdapter.fromJson(reader)
                         ?: throw unexpectedNull("url", "url", reader)
                      -1 -> {
                // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                      }
                }
        }
        reader.endObject()
                     // Named arguments let the order here differ from the declaration without
                     // effect. Example: {"url":"u","density":"2x"} gives swiftlyDensity and
                     // swiftlyDeviceClass as null. A missing density throws missingProperty.
                     return GraphqlSwiftlyImageDensityUrl(
                              density = density ?: throw missingProperty("density", "density", reader),
                                url = url ?: throw missingProperty("url", "url", reader),
                                swiftlyDensity = swiftlyDensity,
                                swiftlyDeviceClass = swiftlyDeviceClass
                            )
                              }

      /**
       * A null value throws rather than being written as JSON null; wrap the adapter with
       * nullSafe() for nullable output.
       */
      override fun toJson(writer: JsonWriter, value_: GraphqlSwiftlyImageDensityUrl?) {
              if(value_ == null){
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
              }
        writer.beginObject()
                writer.name("density")
                densityAdapter.toJson(writer, value_.density)
                        writer.name("swiftlyDensity")
                stringAdapter.toJson(writer, value_.swiftlyDensity)
                        writer.name("swiftlyDeviceClass")
                stringAdapter.toJson(writer, value_.swiftlyDeviceClass)
                        writer.name("url")
                densityAdapter.toJson(writer, value_.url)
        writer.endObject()
                      }

        /**
         * Returns the fixed label GeneratedJsonAdapter(GraphqlSwiftlyImageDensityUrl); the
         * buildString argument only sets the starting buffer capacity.
         */
        override fun toString(): String = buildString(63) {
          append("GeneratedJsonAdapter(").append("GraphqlSwiftlyImageDensityUrl").append(')') 
        }
                          }
