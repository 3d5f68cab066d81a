/*
 * Holds a cached category result with its cache time and native ad data, exposing its fields under
 * Catalog's names through getters. Ad behavior is delegated to a NativeAdSourceWithHeader built
 * from the ad list and the two hero ad references.
 */
package product.search

import app.product.CategorySection
import app.product.Product
import app.product.Section
import app.taxonomy.TaxonomyNode
import nativead.NativeAdData
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader

/**
 * The delegate receives the bottom hero reference before the top one, the reverse of this
 * constructor's parameter order.
 */
data class CachedMerchandizedProductCategoryInfoImpl(
  private val _adList: List<NativeAdData>,
  private val _heroTopAdRef: String,
  private val _heroBottomAdRef: String,
  val browseSubcategories: List<TaxonomyNode>,
  override val cacheDateUtc: Long,
  val categoryPreviews: List<CategorySection>,
  val displayName: String,
  val navOptionsCategories: List<TaxonomyNode>,
  val productSummaries: List<Product>,
  val fieldFacets: List<Section>,
  val renderingTemplate: String?
) : CachedProductInfo, NativeAdSourceHeaderFooter by NativeAdSourceWithHeader(_adList, _heroBottomAdRef, _heroTopAdRef) {
  // The catalog's names for the cached fields, as in ProductCategoryContent.
  override val key: String get() = displayName
  override val products: List<Product> get() = productSummaries
  override val sections: List<Section> get() = fieldFacets
  override val taxonomyNodes: List<TaxonomyNode> get() = browseSubcategories
  override val relatedNodes: List<TaxonomyNode> get() = navOptionsCategories
  override val categories: List<CategorySection> get() = categoryPreviews
  override val sortOrder: String? get() = renderingTemplate
}
