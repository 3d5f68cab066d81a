/*
 * Moshi-serialised GraphQL error: message and locations are required, while path and extensions
 * default to null when absent from the JSON.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.SourceLocation

@JsonClass(generateAdapter = true)
internal data class MoshiGraphqlErrorMessage(
    override val message: String,
    override val locations: List<SourceLocation>,
    override val path: List<String>? = null,
    override val extensions: Map<String, String>? = null
) : GraphqlError
