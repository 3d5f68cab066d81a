package com.caltano.feature.products.data.kxs

import app.product.CategorySection
import app.taxonomy3.KxsTaxonomyNode
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nativead.NativeAdSourceList
import nativead.NativeItem

/**
 * A category preview as the cache stores it: the subcategory's node, a few of its products and its
 * ad placements. Property names are the serialized keys.
 */
@Serializable
data class KxsProductsTaxonomyNodePreview(
    override val title: String,
    override val results: List<KxsProductSummary>,
    override val taxonomyNode: KxsTaxonomyNode?,
    override val description: String,
    override val images: List<KtAdPlacementWrapperData>
) : CategorySection {
    // Built from the serialized placements; not serialized itself.
    @Transient
    private val adSource = NativeAdSourceList(images)

    /**
     * The preview's ad is its first placement.
     */
    override val adAggregate: NativeItem?
        get() = adSource.items.firstOrNull()
}
