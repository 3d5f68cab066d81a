/*
 * Wraps the single non-null taxonomy value that a query reply carries as its data.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyResponse(
    val taxonomy: GraphqlTaxonomy
)
