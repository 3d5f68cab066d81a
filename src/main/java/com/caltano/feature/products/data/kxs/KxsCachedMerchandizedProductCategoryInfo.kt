package com.caltano.feature.products.data.kxs

import app.taxonomy3.KxsTaxonomyNode
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader
import nativead.NativeItem
import product.search.CachedProductInfo

/**
 * Property names are the serial names, so renaming any constructor field changes the stored format
 * and stops existing cache entries from decoding.
 */
@Serializable
data class KxsCachedMerchandizedProductCategoryInfo(
    private val _adList: List<KtAdPlacementWrapperData>,
    private val _heroTopAdRef: String,
    private val _heroBottomAdRef: String,
    private val browseSubcategories: List<KxsTaxonomyNode>,
    private val cacheDateUtc: Long,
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

    override fun displayTitle(): String {
        return displayName
    }

    override fun fieldFacetList(): List<KxsFieldFacet> {
        return fieldFacets
    }

    override fun template(): String? {
        return renderingTemplate
    }

    override fun cacheTime(): Long {
        return cacheDateUtc
    }

    /**
     * Served from adDelegate, which is rebuilt from the serialized ad fields whenever an instance
     * is decoded.
     */
    override fun adItems(): List<NativeItem> {
        return adDelegate.adItems()
    }

    // Lookup runs the interface's default implementation against this instance.
    override fun adItemById(adId: String): NativeItem? {
        return super.adItemById(adId)
    }

    override fun productList(): List<KxsProductSummary> {
        return productSummaries
    }

    /**
     * Nullable by the interface, but never null here since the backing field is non-null.
     */
    override fun heroBottomRef(): String? {
        return _heroBottomAdRef
    }

    override fun navOptions(): List<KxsTaxonomyNode> {
        return navOptionsCategories
    }

    override fun previews(): List<KxsProductsTaxonomyNodePreview> {
        return categoryPreviews
    }

    override fun subcategories(): List<KxsTaxonomyNode> {
        return browseSubcategories
    }

    /**
     * As with heroBottomRef, this class never returns null.
     */
    override fun heroTopRef(): String? {
        return _heroTopAdRef
    }
}
