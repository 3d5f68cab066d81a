/*
 * Pairs an adRef string with the list of placed ads that belongs to it.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlAdRefList(
    public val adRef: String,
    public val adList: List<GraphqlAdWithPlacement>,
)
