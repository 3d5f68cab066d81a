package app.product

import app.taxonomy.TaxonomyNode
import app.taxonomy.TaxonomyPage
import nativead.NativeItem

/**
 * A category preview in a merchandized category: the subcategory's node, a few of its products and
 * its ad.
 */
interface CategorySection : TaxonomyPage<Product> {
    val node: TaxonomyNode? get() = taxonomyNode
    val products: List<Product> get() = results
    val ad: NativeItem? get() = adAggregate
}
