/*
 * Converts GraphqlProductSearchResponse to and from JSON by hand, in the style of Moshi's
 * generated adapters. The constructor fetches child adapters from the given Moshi instance once.
 * fromJson then walks the object key by key and routes each known key to its child adapter. toJson
 * writes the same three keys back in a fixed order. Every field is nullable, so reading never
 * raises a missing-property error.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

class GraphqlProductSearchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductSearchResponse>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so adding
     * or reordering names means updating the when branches to match.
     */
    val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd", "products")
    /**
     * This single adapter serves both hero slots, because heroTopAd and heroBottomAd have the same
     * type.
     */
    val nullableGraphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")
    val nullableGraphqlProductResultAdapter: JsonAdapter<GraphqlProductResult?> =
        moshi.adapter(GraphqlProductResult::class.java, emptySet(), "productResultWrapper")

    override fun fromJson(reader: JsonReader): GraphqlProductSearchResponse {
        return reader.run {
            var heroTopAd: GraphqlAdRefList? = null
            var heroBottomAd: GraphqlAdRefList? = null
            var productResultWrapper: GraphqlProductResult? = null
            beginObject()
            while (hasNext()) {
                // A key that appears twice overwrites the earlier value, so the last occurrence
                // wins.
                when (selectName(options)) {
                    -1 -> {
                        // Both the name and its value are consumed so the reader stays in step for
                        // the next hasNext check.
                        skipName()
                        skipValue()
                    }
                    0 -> heroTopAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
                    1 -> heroBottomAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
                    2 -> productResultWrapper = nullableGraphqlProductResultAdapter.fromJson(reader)
                }
            }
            // endObject is only reached after the loop has drained every key, and it closes the
            // object begun above.
            endObject()
            GraphqlProductSearchResponse(heroTopAd, heroBottomAd, productResultWrapper)
        }
    }

    /**
     * All three keys are written every time, including when their values are null, using the JSON
     * name "products" rather than the Kotlin property name.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductSearchResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("heroTopAd")
            nullableGraphqlAdRefListAdapter.toJson(writer, value_.heroTopAd)
            name("heroBottomAd")
            nullableGraphqlAdRefListAdapter.toJson(writer, value_.heroBottomAd)
            name("products")
            nullableGraphqlProductResultAdapter.toJson(writer, value_.productResultWrapper)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlProductSearchResponse)"
    }
}
