/*
 * Converts ProductCategoryFilterInput to and from a JSON object whose only known key is
 * taxonomyId. Reading skips unknown keys and throws when taxonomyId is absent or JSON null, so a
 * decoded value always carries a string. Writing emits that one key.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductCategoryFilterInputJsonAdapter(moshi: Moshi) :
  JsonAdapter<ProductCategoryFilterInput>() {

  private val options: JsonReader.Options = JsonReader.Options.of("taxonomyId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(),
      "taxonomyId")

  override fun fromJson(reader: JsonReader): ProductCategoryFilterInput? {
    var taxonomyId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for taxonomyId throws at once, instead of waiting for the
        // missing-property check below.
        0 -> taxonomyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomyId",
            "taxonomyId", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"taxonomyId":"a","x":1} the loop stores "a", skips x and builds the value; for {} it
    // reaches missingProperty and throws.
    return ProductCategoryFilterInput(
        taxonomyId = taxonomyId ?: throw Util.missingProperty("taxonomyId", "taxonomyId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductCategoryFilterInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taxonomyId")
    stringAdapter.toJson(writer, value.taxonomyId)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ProductCategoryFilterInput").append(')') }
}
