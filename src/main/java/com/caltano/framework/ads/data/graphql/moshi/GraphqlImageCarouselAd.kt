/*
 * Describes a carousel ad parsed from GraphQL JSON and exposes it through SuppressedAd, whose
 * members just return stored fields. carouselPages may be null, but all other properties are
 * required.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlImageCarouselAd(
    val carouselPages: List<GraphqlCarouselPage>?,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String
) : SuppressedAd {
    override val rank: Int get() = height
    override val adVersion: String get() = version
    override val count: Int get() = width
    override val trackingId: String get() = aiid
    override val description: String get() = aid
}
