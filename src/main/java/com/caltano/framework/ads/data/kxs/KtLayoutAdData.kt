package com.caltano.framework.ads.data.kxs

import admodel.AdLayoutData
import admodel.AdRowData
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class KtLayoutAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val rows: List<AdRowData>,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : AdLayoutData
