package com.caltano.feature.products.data.kxs

import app.product.Option
import kotlinx.serialization.Serializable

/**
 * An amount of money as the cache stores it: the currency (key), its display form (label) and the
 * decimal value.
 */
@Serializable
data class KxsPriceModelMoney(
    override val key: String,
    override val label: String,
    override val value: String,
) : Option
