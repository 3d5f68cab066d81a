package com.caltano.feature.products.data.kxs

import app.product.CountedEntry
import kotlinx.serialization.Serializable

/**
 * Entry of a [KxsFieldFacet].
 *
 * @property entry name of the entry
 * @property count count for this entry
 */
@Serializable
data class KxsFieldFacetEntry(
    override val count: Int,
    override val entry: String
) : CountedEntry
