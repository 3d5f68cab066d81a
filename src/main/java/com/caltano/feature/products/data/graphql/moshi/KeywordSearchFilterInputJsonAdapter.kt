/*
 * Serializes KeywordSearchFilterInput as a JSON object with one required keyword key. fromJson
 * ignores any other key and fails if keyword is null or absent. toJson writes only that key.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KeywordSearchFilterInputJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeywordSearchFilterInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("keyword")

  private val keywordAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyword")

  override fun fromJson(reader: JsonReader): KeywordSearchFilterInput {
    var keyword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for keyword "milk" plus limit 5, keyword matches index 0, limit gives -1 and is
      // skipped, and the result holds keyword "milk".
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> keyword = keywordAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("keyword", "keyword", reader)
      }
    }
    reader.endObject()
    // This runs after endObject, so an object with no keyword key fails only once it has been
    // fully read.
    return KeywordSearchFilterInput(keyword = keyword ?: throw Util.missingProperty("keyword",
        "keyword", reader))
  }

  override fun toJson(writer: JsonWriter, value_: KeywordSearchFilterInput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    keywordAdapter.toJson(writer, value_.keyword)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(KeywordSearchFilterInput)"
}
