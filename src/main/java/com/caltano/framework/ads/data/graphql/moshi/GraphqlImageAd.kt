/*
 * Holds an image ad's asset plus six SuppressedAd fields, which the aliases below re-expose.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

import ads.graphql.mapper.SuppressedAd

@JsonClass(generateAdapter = true)
data class GraphqlImageAd(
    val image: GraphqlImageAsset,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String,
) : SuppressedAd{
    /**
     * These body properties stay out of equals and copy, and copy(width = 728) recomputes count as
     * 728.
     */
    override val description = aid
    override val rank = height
    override val adVersion = version
    override val count = width
    override val trackingId = aiid
}
