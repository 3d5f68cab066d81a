/*
 * Moshi adapter for MoshiGraphqlExecutableDocument that reads operationName, query and variables,
 * skips any other names, and writes the same three fields back. No property has a default, so a
 * single constructor call is enough and no mask is kept.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class MoshiGraphqlExecutableDocumentJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiGraphqlExecutableDocument>() {
    private val options: JsonReader.Options = JsonReader.Options.of("operationName", "query", "variables")
    /**
     * One String adapter serves both operationName and query.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Variables decode as a map from strings to values of any type, using Moshi's Object adapter
     * for the values.
     */
    private val variablesAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "variables")
    override fun fromJson(reader: JsonReader): MoshiGraphqlExecutableDocument {
        reader.beginObject()
        var name: String? = null
        var query: String? = null
        var variables: Map<String, Any?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null operationName or query throws at once, and an absent one throws after the
                // loop. Error messages pair the property name with the JSON name, such as name
                // with operationName.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "operationName", reader)
                1 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query", reader)
                // Variables may be null or absent, and both leave the property null.
                2 -> variables = variablesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MoshiGraphqlExecutableDocument(
                name ?: throw Util.missingProperty("name", "operationName", reader),
                query ?: throw Util.missingProperty("query", "query", reader),
                variables
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiGraphqlExecutableDocument?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operationName")
        stringAdapter.toJson(writer, value_.name)
        writer.name("query")
        stringAdapter.toJson(writer, value_.query)
        writer.name("variables")
        variablesAdapter.toJson(writer, value_.variables)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MoshiGraphqlExecutableDocument)"
}
