/*
 * Declares GraphqlRoundedImageAd, which holds a GraphqlImageAsset image plus the six SuppressedAd
 * properties, and is marked for Moshi to read through a matching JsonAdapter class.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import ads.graphql.mapper.SuppressedAd

@JsonClass(generateAdapter = true)
data class GraphqlRoundedImageAd(
    val image: GraphqlImageAsset,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String
) : SuppressedAd
