package com.caltano.feature.products.data.kxs

import app.product.Section
import kotlinx.serialization.Serializable

/**
 * Facet of a filterable product field.
 *
 * @property displayName name of the facet
 * @property entries list of entries from the facet
 * @property productFilterableFieldId id of the filterable field
 */
@Serializable
data class KxsFieldFacet(
    val displayName: String,
    val entries: List<KxsFieldFacetEntry>,
    val productFilterableFieldId: Byte
) : Section {

    override val name get() = displayName

    /**
     * The section type is the filterable field id itself, so sections for different fields differ
     * by type.
     */
    override val type: Byte get() = productFilterableFieldId

    /**
     * Entries are returned as held, in their serialized order.
     */
    override val items: List<KxsFieldFacetEntry> get() = entries
}
