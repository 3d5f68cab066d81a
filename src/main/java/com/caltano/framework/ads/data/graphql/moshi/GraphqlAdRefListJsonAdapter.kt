/*
 * Converts GraphqlAdRefList to and from a JSON object that holds an adRef string and an adList
 * array. fromJson reads the fields in any order into nullable locals and skips unknown names. It
 * builds the result only after endObject, and fails if either field is absent or null. toJson
 * writes adRef first, then hands the list to a list adapter that encodes each element.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlAdRefListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlAdRefList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adRef", "adList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  /**
   * Built from a parameterized List type, so Moshi supplies a collection adapter that passes each
   * element to its GraphqlAdWithPlacement adapter.
   */
  private val listAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlAdWithPlacement::class.java), emptySet(), "adList")

  public override fun fromJson(reader: JsonReader): GraphqlAdRefList {
    var adRef: String? = null
    var adList: List<GraphqlAdWithPlacement>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adRef = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adRef", "adRef",
            reader)
        // An empty array is accepted as an empty list; only a null or a missing field is an error.
        1 -> adList = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adList", "adList",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlAdRefList(
        adRef = adRef ?: throw Util.missingProperty("adRef", "adRef", reader),
        adList = adList ?: throw Util.missingProperty("adList", "adList", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlAdRefList?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("adRef")
    stringAdapter.toJson(writer, value_.adRef)
    writer.name("adList")
    listAdapter.toJson(writer, value_.adList)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GraphqlAdRefList)"
}
