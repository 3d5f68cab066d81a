/*
 * Describes a layout ad as a grid: the ad holds rows, and each row holds columns. Each column
 * carries an adRef string and its width. The ad also overrides the identifying and size fields of
 * SuppressedAd, and Moshi reads and writes all three classes through adapters.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdCol
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdRow

@JsonClass(generateAdapter = true)
data class GraphqlLayoutAd(
  val rows: List<GraphqlLayoutAdRow>,
  override val aid: String,
  override val aiid: String,
  override val height: Int,
  override val width: Int,
  override val type: String,
  override val version: String
) : SuppressedAd {

  /**
   * Row and column sit inside the companion, so their adapter class names carry the Companion
   * segment.
   */
  companion object {
    @JsonClass(generateAdapter = true)
    data class GraphqlLayoutAdRow(
      val columns: List<GraphqlLayoutAdCol>,
      val height: Int
    )

    @JsonClass(generateAdapter = true)
    data class GraphqlLayoutAdCol(
      val adRef: String,
      val width: Int
    )
  }
}
