/*
 * Converts GraphqlProductByBarcodeResponse to and from JSON by streaming over its three keys. The
 * constructor obtains the adapters once. fromJson collects the values into locals and builds the
 * response only after endObject; constructing the response also builds its ad source. toJson emits
 * heroTopAd, heroBottomAd and productByBarcode in that order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlProductByBarcodeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductByBarcodeResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("heroTopAd", "heroBottomAd", "productByBarcode")

    /**
     * One adapter serves both hero ad fields because they share the GraphqlAdRefList type.
     */
    private val adRefAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val productAdapter: JsonAdapter<GraphqlProduct?> =
        moshi.adapter(GraphqlProduct::class.java, emptySet(), "productByBarcode")

    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var productByBarcode: GraphqlProduct? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers mirror the options order: 0 is heroTopAd, 1 is heroBottomAd and 2 is
            // productByBarcode. A missing key stays null, which the response later turns into an
            // empty ad list or, for the product, an error on access.
            when (reader.selectName(options)) {
                0 -> {
                    heroTopAd = adRefAdapter.fromJson(reader)
                }

                1 -> {
                    heroBottomAd = adRefAdapter.fromJson(reader)
                }

                2 -> {
                    productByBarcode = productAdapter.fromJson(reader)
                }

                -1 -> {
                    // An unknown key needs both its name and its value skipped so the reader stays
                    // positioned on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductByBarcodeResponse(
            heroTopAd,
            heroBottomAd,
            productByBarcode,
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        adRefAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        adRefAdapter.toJson(writer, value.heroBottomAd)
        writer.name("productByBarcode")
        productAdapter.toJson(writer, value.productByBarcode)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlProductByBarcodeResponse)"
}
