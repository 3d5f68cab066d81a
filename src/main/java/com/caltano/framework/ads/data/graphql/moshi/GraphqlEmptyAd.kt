package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

import ads.graphql.mapper.SuppressedAd

/**
 * Every field is required and non-null, and the adapter rejects JSON null for each one.
 */
@JsonClass(generateAdapter = true)
data class GraphqlEmptyAd(
    val aid: String,
    val aiid: String,
    val height: Int,
    val width: Int,
    override val type: String,
    val version: String,
) : SuppressedAd{
    /**
     * These overrides only alias the parsed fields. For example, height=250 makes rank 250, and
     * width=300 makes relatedItemCount 300.
     */
    override val reportingId = aid
    override val rank = height
    override val subtitle = version
    override val relatedItemCount = width
    override val trackingId = aiid
}
