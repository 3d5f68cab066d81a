/*
 * Maps the taxonomy menu query reply to and from JSON without requiring any field. fromJson
 * accepts keys in any order, keeps the last value for a repeated key and skips unknown keys. Any
 * absent or null field stays null, because no missingProperty or unexpectedNull checks apply here.
 * toJson writes data, error and errors in that order and passes null fields on to their delegate
 * adapters. The data field is parsed by whatever adapter Moshi supplies for
 * GraphqlTaxonomyMenuInfoResponse.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.graphql.GraphqlError

class GraphqlTaxonomyMenuInfoQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyMenuInfoQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    /**
     * Declared with a nullable type, so a JSON null for data is stored as null and not rejected.
     */
    private val dataAdapter: JsonAdapter<GraphqlTaxonomyMenuInfoResponse?> =
            moshi.adapter(GraphqlTaxonomyMenuInfoResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "error")

    /**
     * A parameterized List type, so Moshi supplies a collection adapter that passes each element
     * through its GraphqlError adapter.
     */
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
                    emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoQueryResponse {
        var data: GraphqlTaxonomyMenuInfoResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> data = dataAdapter.fromJson(reader)
            1 -> error = errorAdapter.fromJson(reader)
            2 -> errors = errorsAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return GraphqlTaxonomyMenuInfoQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoQueryResponse?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomyMenuInfoQueryResponse)"
}
