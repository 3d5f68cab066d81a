package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

import ads.graphql.mapper.SuppressedAd

/**
 * Every field is required and non-null, and the adapter rejects JSON null for each one.
 */
@JsonClass(generateAdapter = true)
data class GraphqlEmptyAd(
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String,
) : SuppressedAd{
    /**
     * These overrides only alias the parsed fields. For example, height=250 makes rank 250, and
     * width=300 makes count 300.
     */
    override val description = aid
    override val rank = height
    override val adVersion = version
    override val count = width
    override val trackingId = aiid
}
