/*
 * Converts GraphqlProductResponse to and from JSON, and maps the JSON key "product" to the
 * productById property. All three fields are optional here, so missing keys or JSON nulls become
 * null without error. The requirement for a product is enforced only later, by the product getter
 * of GraphqlProductResponse. Building the result also runs the HeroAdsMapper delegation in its
 * constructor.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

class GraphqlProductResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductResponse>() {
    /**
     * The indexes 0, 1 and 2 select heroTopAd, heroBottomAd and product in fromJson, so this order
     * must stay in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
            "product")

    /**
     * One GraphqlAdRefList adapter handles both heroTopAd and heroBottomAd, because the two fields
     * share the same type.
     */
    private val heroTopAdAdapter: JsonAdapter<GraphqlAdRefList?> =
            moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    /**
     * Moshi is given the property name productById here, while the JSON key stays "product"
     * through options.
     */
    private val productAdapter: JsonAdapter<GraphqlProduct?> =
            moshi.adapter(GraphqlProduct::class.java, emptySet(), "productById")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var product: GraphqlProduct? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> heroTopAd = heroTopAdAdapter.fromJson(reader)
                1 -> heroBottomAd = heroTopAdAdapter.fromJson(reader)
                // The JSON key "product" is stored into the productById constructor argument.
                2 -> product = productAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is not consumed by selectName, so it is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each call constructs a new GraphqlProductResponse, and that evaluates the
        // HeroAdsMapper.map delegate with the hero lists read above.
        return GraphqlProductResponse(
                heroTopAd = heroTopAd,
                heroBottomAd = heroBottomAd,
                productById = product
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlProductResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        heroTopAdAdapter.toJson(writer, value_.heroTopAd)

        writer.name("heroBottomAd")
        heroTopAdAdapter.toJson(writer, value_.heroBottomAd)

        // The value is written under "product" rather than the property name, so output produced
        // here can be read back by fromJson.
        writer.name("product")
        productAdapter.toJson(writer, value_.productById)

        writer.endObject()
    }
}
