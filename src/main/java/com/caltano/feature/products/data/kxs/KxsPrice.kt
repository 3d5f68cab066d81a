/*
 * Serializable price record implementing Promotion; its byte modelId also serves as the
 * interface's model property.
 */
package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import app.product.Promotion

@Serializable
data class KxsPrice(
    override val detail: KxsPriceDetail,
    override val scenarioId: String,
    override val tags: List<KxsProductTag>,
    val modelId: Byte,
) : Promotion {
    /**
     * Reads modelId on each access, so model and modelId always agree.
     */
    override val model: Byte get() = modelId
}
