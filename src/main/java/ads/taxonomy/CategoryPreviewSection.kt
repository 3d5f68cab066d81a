package ads.taxonomy

import app.product.CategorySection
import app.product.Product
import app.taxonomy.TaxonomyNode
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview
import nativead.NativeAdData
import nativead.NativeItem

/**
 * One subcategory's preview row of a merchandized category as the category query answers it: the
 * subcategory's node (from the taxonomy tree), titled by its name, and its first products. The query
 * asks no ads for it.
 */
class CategoryPreviewSection(
    preview: GraphqlProductsTaxonomyNodePreview,
    override val taxonomyNode: TaxonomyNode?,
) : CategorySection {
    override val title: String = taxonomyNode?.displayName ?: preview.taxonomyNodeId
    override val description: String = ""
    override val images: List<NativeAdData> = emptyList()
    override val results: List<Product> = preview.products.orEmpty()
    override val adAggregate: NativeItem? = null
}
