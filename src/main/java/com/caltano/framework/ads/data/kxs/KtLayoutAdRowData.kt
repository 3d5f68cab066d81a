package com.caltano.framework.ads.data.kxs

import admodel.AdAssetData
import admodel.AdRowData
import kotlinx.serialization.Serializable

/**
 * Both fields are required when decoding; an empty columns list still decodes.
 */
@Serializable
data class KtLayoutAdRowData(
    override val columns: List<AdAssetData>,
    override val heightInPoints: Int
) : AdRowData
