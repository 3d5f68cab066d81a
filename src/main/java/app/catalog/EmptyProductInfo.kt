/*
 * Supplies the product info cache value used when nothing is stored: ProductInfoSerializer returns
 * a new instance as its datastore default, so a loadCategory read before any storeCategory sees
 * empty lists and blank text.
 */
package app.catalog

import nativead.NativeItem
import app.product.CategorySection
import app.product.Product
import app.product.Section
import product.search.CachedProductInfo
import app.taxonomy.TaxonomyNode

/**
 * Contains empty product info
 */
internal class EmptyProductInfo : CachedProductInfo {
    override val sections: List<Section> = emptyList()
    override val products: List<Product> = emptyList()
    override val taxonomyNodes: List<TaxonomyNode> = emptyList()
    override val categories: List<CategorySection> = emptyList()
    override val relatedNodes: List<TaxonomyNode> = emptyList()
    override val items: List<NativeItem> = emptyList()
    override fun findById(adId: String): NativeItem? = null
    override val header: String = ""
    override val footer: String = ""
    override val key: String = ""
    override val sortOrder: String? = null
    /**
     * loadCategory passes this through syncConfig.isStillValid as a UTC time, like any stored
     * date.
     */
    override val cacheDateUtc: Long = Long.MIN_VALUE
}
