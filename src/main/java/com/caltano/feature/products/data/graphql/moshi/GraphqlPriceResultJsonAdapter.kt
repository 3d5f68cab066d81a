/*
 * Reads and writes GraphqlPriceResult using Moshi's streaming reader and writer. The constructor
 * builds one nested adapter per field type. fromJson walks the object key by key, passes each
 * known value to the matching adapter, and keeps the results in locals until the object closes.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.products.pricetag.LegacyPriceTagDetail

internal class GraphqlPriceResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlPriceResult>() {
    /**
     * Option indexes line up with the when branches in fromJson: 0 is "err" and 1 is "ok".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("err", "ok")

    private val errorAdapter: JsonAdapter<GraphqlPriceError?> =
        moshi.adapter(GraphqlPriceError::class.java, emptySet(), "error")

    private val priceAdapter: JsonAdapter<LegacyPriceTagDetail?> =
        moshi.adapter(LegacyPriceTagDetail::class.java, emptySet(), "price")

    /**
     * A key that never appears leaves its field null, and a repeated key overwrites the earlier
     * value, so {"ok":a,"ok":b} ends with b.
     */
    override fun fromJson(reader: JsonReader): GraphqlPriceResult {
        var error: GraphqlPriceError? = null
        var price: LegacyPriceTagDetail? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = errorAdapter.fromJson(reader)
                }

                1 -> {
                    price = priceAdapter.fromJson(reader)
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlPriceResult(
            error,
            price,
        )
    }

    /**
     * Both keys are written in a fixed order even when their fields are null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlPriceResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("err")
        errorAdapter.toJson(writer, value.error)
        writer.name("ok")
        priceAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlPriceResult)"
}
