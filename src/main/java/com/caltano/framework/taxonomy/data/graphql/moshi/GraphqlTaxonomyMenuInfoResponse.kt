/*
 * Holds the menu payload: an optional taxonomy and two required ad reference lists, heroTopAd and
 * heroBottomAd.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyMenuInfoResponse(
    val taxonomy: GraphqlTaxonomy?,
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList
)
