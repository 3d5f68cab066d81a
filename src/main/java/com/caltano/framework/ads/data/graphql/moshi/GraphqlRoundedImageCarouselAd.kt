/*
 * Holds a rounded image carousel ad with a required image list, an optional page list and a
 * display time in milliseconds, and serves its common fields through SuppressedAd.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlRoundedImageCarouselAd(
  val displayDurationMs: Int,
  val carousel: List<GraphqlImageAsset>,
  val carouselPages: List<GraphqlCarouselPage>?,
  override val aid: String,
  override val aiid: String,
  override val height: Int,
  override val width: Int,
  override val type: String,
  override val version: String
) : SuppressedAd {
  /**
   * Each SuppressedAd getter reads a stored field, so an ad with height 3 and width 5 reports rank
   * 3 and count 5.
   */
  override val rank: Int get() = height
  override val adVersion: String get() = version
  override val description: String get() = aid
  override val trackingId: String get() = aiid
  override val count: Int get() = width
}
