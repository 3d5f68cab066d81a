/*
 * Holds the six fields shared by suppressed ad payloads and maps them onto SuppressedAd: rank
 * comes from height, count from width, description from aid and trackingId from aiid.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSuppressedAd(
  override val aid: String,
  override val aiid: String,
  override val height: Int,
  override val width: Int,
  override val type: String,
  override val version: String
) : SuppressedAd {
  override val rank: Int get() = height
  override val adVersion: String get() = version
  override val description: String get() = aid
  override val trackingId: String get() = aiid
  override val count: Int get() = width
}
