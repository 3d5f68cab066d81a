/*
 * Declares GraphqlOfferAd, which holds an offerId plus the six SuppressedAd properties, and is
 * marked for Moshi to read through a matching JsonAdapter class.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import ads.graphql.mapper.SuppressedAd

@JsonClass(generateAdapter = true)
data class GraphqlOfferAd(
    val offerId: String,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String
) : SuppressedAd
