/*
 * Describes one ad at a placement: a required placementId and SuppressedAd, plus an optional
 * position string.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlAdWithPlacement(
    public val position: String?,
    public val placementId: String,
    public val ad: SuppressedAd,
)
