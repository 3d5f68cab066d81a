package product.search

import app.product.CategorySection
import app.product.Product
import app.product.Section
import app.taxonomy.TaxonomyNode
import nativead.NativeAdData
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader

/**
 * The ad list and the two hero references are handed to NativeAdSourceWithHeader. Note that bottom
 * comes before top in that call, which is the reverse of the constructor order here.
 */
data class CachedMerchandizedProductCategoryInfoImpl(
  private val _adList: List<NativeAdData>,
  private val _heroTopAdRef: String,
  private val _heroBottomAdRef: String,
  override val browseSubcategories: List<TaxonomyNode>,
  override val cacheDateUtc: Long,
  override val categoryPreviews: List<CategorySection>,
  override val displayName: String,
  override val navOptionsCategories: List<TaxonomyNode>,
  override val productSummaries: List<Product>,
  override val fieldFacets: List<Section>,
  override val renderingTemplate: String?
) : CachedProductInfo, NativeAdSourceHeaderFooter by NativeAdSourceWithHeader(_adList, _heroBottomAdRef, _heroTopAdRef)
