/*
 * Converts between a JSON object and GraphqlImageType with Moshi. fromJson collects the four keys
 * in any order into local nullable variables and skips unknown keys. It builds the object only
 * after the whole JSON object is read. A null value fails as soon as it is read, while a missing
 * key fails only at the end. toJson writes the same four keys in a fixed order. The JSON key
 * "type" maps to the Kotlin property name in both directions, so a read and re-write keeps the key
 * "type".
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlImageTypeJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageType>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson rely on it: 0
     * description, 1 height, 2 type, 3 width. Reordering the list requires changing the branches
     * too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "description",
            "height",
            "type",
            "width"
        )

        /**
         * One String adapter reads and writes both description and the type key.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "description")

      private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,emptySet(), "height")

      override fun fromJson(reader: JsonReader): GraphqlImageType {
              var description: String? = null
              
              var height: Int? = null
                  
                      var name: String? = null
                  
                      var width: Int? = null

                reader.beginObject()
        while(reader.hasNext()){
        when(reader.selectName(options)){
                 // A repeated key overwrites the earlier value, since each branch only reassigns
                 // its variable.
                 0 -> description = stringAdapter.fromJson(reader)
                      ?: throw unexpectedNull("description", "description", reader)
                       1 -> height = intAdapter.fromJson(reader)
                         ?: throw unexpectedNull("height", "height", reader)
                       // unexpectedNull takes the Kotlin property name first and the JSON key
                       // second, which is why this branch reports name and type.
                       2 -> name = stringAdapter.fromJson(reader)
                           ?: throw unexpectedNull("name", "type", reader)
                       3 -> width = intAdapter.fromJson(reader)
                         ?: throw unexpectedNull("width", "width", reader)
                      -1 -> {
                // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                      }
                }
        }
        reader.endObject()
                     // Example: {"description":"hero","height":600,"type":"jpeg","width":800}
                     // gives GraphqlImageType(description="hero", height=600, name="jpeg",
                     // width=800). Leaving out width throws missingProperty here.
                     return GraphqlImageType(
                              description = description ?: throw missingProperty("description", "description", reader),
                                height = height ?: throw missingProperty("height", "height", reader),
                                name = name ?: throw missingProperty("name", "type", reader),
                                width = width ?: throw missingProperty("width", "width", reader)
                            )
                              }

      /**
       * A null value throws instead of being written as JSON null; callers that need nullable
       * output wrap this adapter with nullSafe().
       */
      override fun toJson(writer: JsonWriter, value_: GraphqlImageType?) {
              if(value_ == null){
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
              }
        writer.beginObject()
                writer.name("description")
                stringAdapter.toJson(writer, value_.description)
                        writer.name("height")
                        intAdapter.toJson(writer, value_.height)
                        writer.name("type")
                stringAdapter.toJson(writer, value_.name)
                        writer.name("width")
                        intAdapter.toJson(writer, value_.width)
        writer.endObject()
                      }

        override fun toString(): String = buildString(46) {
          append("GeneratedJsonAdapter(").append("GraphqlImageType").append(')') 
        }
                          }
