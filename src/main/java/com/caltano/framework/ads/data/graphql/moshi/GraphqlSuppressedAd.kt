package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

/**
 * Base suppressed ad; SuppressedAd members are mapped onto the raw GraphQL fields rather than
 * stored separately.
 */
@JsonClass(generateAdapter = true)
data class GraphqlSuppressedAd(
  val aid: String,
  val aiid: String,
  val height: Int,
  val width: Int,
  override val type: String,
  val version: String
) : SuppressedAd {
  /**
   * rank comes from height and count from width, so these dimension fields drive ordering and
   * counts.
   */
  override val rank: Int get() = height
  override val subtitle: String? get() = version
  override val description: String? get() = aid
  override val trackingId: String? get() = aiid
  override val count: Int get() = width
}
