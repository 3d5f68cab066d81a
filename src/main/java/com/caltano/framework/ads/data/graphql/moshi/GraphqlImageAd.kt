package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

import ads.graphql.mapper.SuppressedAd

/**
 * This adds image to the fields of GraphqlEmptyAd, and the SuppressedAd members are derived in the
 * same way.
 */
@JsonClass(generateAdapter = true)
data class GraphqlImageAd(
    val image: GraphqlImageAsset,
    val aid: String,
    val aiid: String,
    val height: Int,
    val width: Int,
    override val type: String,
    val version: String,
) : SuppressedAd{
    /**
     * These are copied from the constructor values at construction, so for example aiid="x" makes
     * trackingId "x".
     */
    override val reportingId = aid
    override val rank = height
    override val subtitle = version
    override val relatedItemCount = width
    override val trackingId = aiid
}
