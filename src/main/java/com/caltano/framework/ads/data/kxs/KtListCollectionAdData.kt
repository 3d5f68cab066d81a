package com.caltano.framework.ads.data.kxs

import admodel.AdListCarouselData
import admodel.AdPlacementData
import kotlinx.serialization.Serializable

/**
 * Title and subtitle are non-null with no default, so decoding fails when either is absent.
 */
@Serializable
data class KtListCollectionAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val placements: List<AdPlacementData>,
    override val subtitle: String,
    override val title: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : AdListCarouselData
