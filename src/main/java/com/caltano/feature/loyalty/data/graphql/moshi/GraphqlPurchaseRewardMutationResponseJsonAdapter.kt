/*
 * Reads and writes the envelope of a purchase-reward mutation reply, an object with optional
 * "data", "error" and "errors" keys. It hands each key's value to a Moshi adapter for that key's
 * type and collects the results into a GraphqlPurchaseRewardMutationResponse. All three parts are
 * nullable, so a key that is absent or null leaves that part null, and no key is required.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

internal class GraphqlPurchaseRewardMutationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPurchaseRewardMutationResponse>() {
    /**
     * The index order here fixes the numbers matched in fromJson: 0 is "data", 1 is "error" and 2
     * is "errors".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter = moshi.adapter<GraphqlPurchaseRewardMutationResponseData?>(
        GraphqlPurchaseRewardMutationResponseData::class.java,
        emptySet(), "data")
    private val errorAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "error")
    /**
     * Moshi needs the full List<GraphqlError> type built with Types, because a bare List class
     * literal would lose the element type.
     */
    private val errorsAdapter = moshi.adapter<kotlin.collections.List<GraphqlError>?>(
        Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlPurchaseRewardMutationResponse {
        var data_: GraphqlPurchaseRewardMutationResponseData? = null
        var error: String? = null
        var errors: kotlin.collections.List<GraphqlError>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data_ = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlPurchaseRewardMutationResponse(
            data = data_,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlPurchaseRewardMutationResponse?) {
        // Only non-null responses can be written; a nullable slot needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlPurchaseRewardMutationResponse)"
}
