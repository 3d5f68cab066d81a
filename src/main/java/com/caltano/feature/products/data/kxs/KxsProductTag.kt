package com.caltano.feature.products.data.kxs

import app.product.TagInfo
import app.taxonomy3.KxsMultiDensityImage
import kotlinx.serialization.Serializable

/**
 * A product tag as the cache stores it.
 */
@Serializable
data class KxsProductTag(
    override val label: String?,
    override val description: String?,
    override val id: String,
    override val icon: KxsMultiDensityImage?,
    override val title: String?,
    override val type: String,
    override val value: String?,
) : TagInfo
