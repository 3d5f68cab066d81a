/*
 * Holds one serializable attribute record and presents its code as the Attribute name.
 */
package com.caltano.feature.products.data.kxs

import app.product.Attribute
import kotlinx.serialization.Serializable

@Serializable
data class KxsPriceInfo(
    val code: String,
    override val id: String,
    override val type: String,
    override val value: String?
) : Attribute {

    /**
     * A getter without a backing field, so name is not serialized.
     */
    override val name: String
        get() = code
}
