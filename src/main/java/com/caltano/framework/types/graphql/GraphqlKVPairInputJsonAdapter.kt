/*
 * Converts between GraphqlKVPairInput and a JSON object with the string keys "key" and "value",
 * using Moshi. fromJson fills two local nullable variables in whatever order the keys arrive and
 * skips any other key. Only after endObject does it build the pair, throwing missingProperty for
 * an absent key. toJson writes key, then value.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlKVPairInputJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlKVPairInput>() {
    /**
     * selectName returns 0 for key and 1 for value, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "key",
            "value"
        )

        /**
         * A single String adapter reads and writes both fields.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "key")

      override fun fromJson(reader: JsonReader): GraphqlKVPairInput {
              var key: String? = null
              
              var value_: String? = null

                reader.beginObject()
        while(reader.hasNext()){
        when(reader.selectName(options)){
                 // If the same key appears twice, the last value wins.
                 0 -> key = stringAdapter.fromJson(reader)
                      ?: throw unexpectedNull("key", "key", reader)
                       1 -> value_ = stringAdapter.fromJson(reader)
                         ?: throw unexpectedNull("value__", "value", reader)
                      -1 -> {
                // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                      }
                }
        }
        reader.endObject()
                     // Example: {"value":"b","key":"a","x":1} gives GraphqlKVPairInput(key="a",
                     // value="b"); the unknown x is skipped.
                     return GraphqlKVPairInput(
                              key = key ?: throw missingProperty("key", "key", reader),
                                value = value_ ?: throw missingProperty("value__", "value", reader)
                            )
                              }

      /**
       * A null value throws instead of being written as JSON null; use nullSafe() for nullable
       * output.
       */
      override fun toJson(writer: JsonWriter, value_: GraphqlKVPairInput?) {
              if(value_ == null){
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
              }
        writer.beginObject()
                writer.name("key")
                stringAdapter.toJson(writer, value_.key)
                        writer.name("value")
                stringAdapter.toJson(writer, value_.value)
        writer.endObject()
                      }

        override fun toString(): String = buildString(51) {
          append("GeneratedJsonAdapter(").append("GraphqlKVPairInput").append(')') 
        }
                          }
