/*
 * Holds one serializable notice and presents it through the Notice interface by mapping three
 * stored fields onto that interface's property names.
 */
package com.caltano.feature.products.data.kxs

import app.product.Notice
import app.taxonomy3.KxsMultiDensityImage
import kotlinx.serialization.Serializable

@Serializable
data class KxsProductNotice(
    val agency: String,
    override val description: String,
    val detailsUri: String,
    override val images: List<KxsMultiDensityImage>,
    override val title: String,
    val typeId: Byte,
) : Notice {
    /**
     * Reads agency on each access, so key always equals agency.
     */
    override val key: String
        get() = agency

    override val typeCode: Byte
        get() = typeId

    override val url: String
        get() = detailsUri
}
