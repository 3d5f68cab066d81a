package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.SourceLocation

/**
 * A location in the query document that a GraphQL error points at: {"line", "column"}.
 */
@JsonClass(generateAdapter = true)
internal data class MoshiGraphqlQueryLocation(
    override val line: Int,
    override val column: Int
) : SourceLocation
