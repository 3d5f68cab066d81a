/*
 * A carousel ad with a title, a subtitle and a list of placements, which also serves as a
 * SuppressedAd. The interface properties rank, adVersion, count, trackingId and description only
 * read height, version, width, aiid and aid. They hold no state of their own, and the adapter
 * never writes them to JSON.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.graphql.mapper.SuppressedAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlCarouselCollectionAd(
    public val title: String,
    public val subtitle: String,
    public val placements: List<GraphqlCarouselPlacement>,
    public override val aid: String,
    public override val aiid: String,
    public override val height: Int,
    public override val width: Int,
    public override val type: String,
    public override val version: String,
) : SuppressedAd {
  public override val rank: Int
    get() = height

  public override val adVersion: String
    get() = version

  public override val count: Int
    get() = width

  public override val trackingId: String
    get() = aiid

  public override val description: String
    get() = aid
}
