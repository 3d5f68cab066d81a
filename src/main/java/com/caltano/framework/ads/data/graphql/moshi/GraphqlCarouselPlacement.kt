/*
 * Holds a carousel placement's display duration, size, id and nullable adRef.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlCarouselPlacement(
    val displayDurationMs: Int,
    val adRef: String?,
    val height: Int,
    val id: String,
    val width: Int,
)
