/*
 * Builds a Catalog from category query results by storing constructor arguments under the Catalog
 * property names, while every NativeAdSourceHeaderFooter member is forwarded to delegate through
 * Kotlin class delegation. All properties are fixed once, at construction, from the given lists
 * and data.
 */
package app.products.pricetag

import app.product.Catalog
import app.product.CategorySection
import app.product.Product
import app.product.Section
import app.taxonomy.TaxonomyNode
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryData
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSummary
import nativead.NativeAdSourceHeaderFooter

class ProductCategoryContent(
    val delegate: NativeAdSourceHeaderFooter,
    val categoryNodes: List<TaxonomyNode>,
    val promotions: List<CategorySection>,
    private val primaryCategory: TaxonomyNode?,
    private val secondaryCategories: List<TaxonomyNode>,
    private val productSummaries: List<GraphqlProductSummary>,
    data: GraphqlMerchandizedProductCategoryData
) : Catalog, NativeAdSourceHeaderFooter by delegate {

    /**
     * A missing primary category or a missing display name gives an empty key, never null.
     */
    override val key: String = primaryCategory?.displayName.orEmpty()
    override val products: List<Product> = productSummaries
    override val taxonomyNodes: List<TaxonomyNode> = secondaryCategories
    /**
     * Missing products or missing facets in data give an empty list instead of null.
     */
    override val sections: List<Section> = data.products?.fieldFacets ?: emptyList()
    override val sortOrder = primaryCategory?.renderingTemplate
    override val categories: List<CategorySection> = promotions
    override val relatedNodes: List<TaxonomyNode> = categoryNodes
}
