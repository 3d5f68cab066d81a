/*
 * Holds a serializable cached snapshot of a merchandized product category and serves it through
 * CachedProductInfo. Most overrides are plain getters that rename one constructor field. The ad
 * members, items and findById, go through a NativeAdSourceWithHeader built at construction from
 * the ad list and both hero ad refs. Header and footer hand back those same refs directly. All
 * fields are vals, so nothing changes after construction.
 */
package com.caltano.feature.products.data.kxs

import app.taxonomy3.KxsTaxonomyNode
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader
import nativead.NativeItem
import product.search.CachedProductInfo

@Serializable
data class KxsCachedMerchandizedProductCategoryInfo(
    private val _adList: List<KtAdPlacementWrapperData>,
    private val _heroTopAdRef: String,
    private val _heroBottomAdRef: String,
    private val browseSubcategories: List<KxsTaxonomyNode>,
    override val cacheDateUtc: Long,
    private val categoryPreviews: List<KxsProductsTaxonomyNodePreview>,
    private val displayName: String,
    private val navOptionsCategories: List<KxsTaxonomyNode>,
    private val productSummaries: List<KxsProductSummary>,
    private val fieldFacets: List<KxsFieldFacet>,
    private val renderingTemplate: String?
) : CachedProductInfo {

    // Built from the serialized ad fields; not serialized itself.
    @Transient
    private val adDelegate: NativeAdSourceHeaderFooter =
        NativeAdSourceWithHeader(_adList, _heroBottomAdRef, _heroTopAdRef)

    /**
     * The key is the display name, so two cached categories with the same display name produce the
     * same key.
     */
    override val key: String get() {
        return displayName
    }

    override val sections: List<KxsFieldFacet> get() {
        return fieldFacets
    }

    /**
     * Null only when renderingTemplate was stored as null.
     */
    override val sortOrder: String? get() {
        return renderingTemplate
    }

    /**
     * Returns the same value as cacheDateUtc, since both read the one constructor field.
     */
    fun cacheTime(): Long {
        return cacheDateUtc
    }

    /**
     * Delegated rather than stored, so items depend only on the ad list and refs given at
     * construction.
     */
    override val items: List<NativeItem> get() {
        return adDelegate.items
    }

    // Lookup runs against adDelegate, like items.
    override fun findById(adId: String): NativeItem? {
        return adDelegate.findById(adId)
    }

    override val products: List<KxsProductSummary> get() {
        return productSummaries
    }

    /**
     * The raw bottom ad ref, the same value passed to adDelegate ahead of the top ref.
     */
    override val footer: String? get() {
        return _heroBottomAdRef
    }

    /**
     * Related nodes come from the nav option categories, while taxonomyNodes below reads the
     * separate browse subcategories list.
     */
    override val relatedNodes: List<KxsTaxonomyNode> get() {
        return navOptionsCategories
    }

    override val categories: List<KxsProductsTaxonomyNodePreview> get() {
        return categoryPreviews
    }

    override val taxonomyNodes: List<KxsTaxonomyNode> get() {
        return browseSubcategories
    }

    /**
     * As with footer (the bottom ad ref), this class never returns null.
     */
    override val header: String? get() {
        return _heroTopAdRef
    }
}
