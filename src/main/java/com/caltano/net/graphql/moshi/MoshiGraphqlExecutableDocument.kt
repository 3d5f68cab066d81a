/*
 * GraphQL request body for Moshi: the operation name is serialised as operationName, and alias
 * exposes the query text.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.graphql.FieldSelection

@JsonClass(generateAdapter = true)
internal data class MoshiGraphqlExecutableDocument(
    @Json(name = "operationName") override val name: String,
    val query: String,
    override val variables: Map<String, Any?>?
) : FieldSelection {
    override val alias: String
        get() = query
}
