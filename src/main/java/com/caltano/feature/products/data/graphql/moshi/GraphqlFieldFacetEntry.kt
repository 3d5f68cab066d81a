/*
 * Pairs a facet value with how many results carry it, as a CountedEntry.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.CountedEntry
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFieldFacetEntry(
    override val count: Int,
    override val entry: String,
) : CountedEntry
