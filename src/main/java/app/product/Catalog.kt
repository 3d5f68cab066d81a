package app.product

import app.taxonomy.TaxonomyNode
import nativead.NativeAdSourceHeaderFooter

/**
 * A merchandized product category: its title key, products and filter sections, the subcategories
 * (taxonomyNodes), the related categories and the category previews, with the header and footer
 * ads. sortOrder is the category's rendering template.
 */
interface Catalog : NativeAdSourceHeaderFooter {
    val key: String
    val products: List<Product>
    val sections: List<Section>
    val taxonomyNodes: List<TaxonomyNode>
    val relatedNodes: List<TaxonomyNode>
    val categories: List<CategorySection>
    val sortOrder: String?
}
