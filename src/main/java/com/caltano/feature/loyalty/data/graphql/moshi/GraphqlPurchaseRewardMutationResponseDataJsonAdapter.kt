/*
 * Reads and writes the mutation data object, whose single purchaseReward key is handed to the
 * Moshi adapter for GraphqlPurchaseReward. fromJson skips unknown keys and fails unless
 * purchaseReward is present and non-null; toJson writes that one key.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlPurchaseRewardMutationResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPurchaseRewardMutationResponseData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("purchaseReward")

    /**
     * Typed as nullable, so fromJson checks for a null result before building the data object.
     */
    private val purchaseRewardAdapter: JsonAdapter<GraphqlPurchaseReward?> =
        moshi.adapter(GraphqlPurchaseReward::class.java, emptySet(), "purchaseReward")

    override fun fromJson(reader: JsonReader): GraphqlPurchaseRewardMutationResponseData? {
        reader.beginObject()

        var purchaseReward: GraphqlPurchaseReward? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws unexpectedNull, while a missing key throws
                // missingProperty after endObject.
                0 -> purchaseReward = purchaseRewardAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "purchaseReward",
                    "purchaseReward",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GraphqlPurchaseRewardMutationResponseData(purchaseReward ?: throw Util.missingProperty(
            "purchaseReward",
            "purchaseReward",
            reader
        ))
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlPurchaseRewardMutationResponseData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchaseReward")
        purchaseRewardAdapter.toJson(writer, value.purchaseReward)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlPurchaseRewardMutationResponseData)"
}
