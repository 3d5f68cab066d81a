/*
 * Pairs an image asset with an integer durationMs value.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlCarouselPage(
    public val durationMs: Int,
    public val imageAsset: GraphqlImageAsset,
)
