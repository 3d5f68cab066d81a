/*
 * Configures the shared ads product-list screen for a merchandized category taken from navigation
 * arguments, choosing the screen name by rendering template and sending filter and product taps to
 * the category and product screens.
 */
package com.caltano.x99only.mobileapp.products

import com.x99only.mobileapp.R
import app.product.Product
import app.product.compact.ProductCardState
import app.products2.ActionToCategory
import app.products2.ActionToProduct
import app.products2.NncoMerchandizedCategoryFragmentArgs
import app.products2.ProductSummaryComposables
import app.products2.SwiftlyAdsFragment

class NNCOMerchandizedCategoryFragment : SwiftlyAdsFragment() {

    /**
     * Parsed once on first use from requireArguments, which throws if the fragment has no
     * arguments; NONE means the lazy is unsynchronized.
     */
    private val navArgs by lazy(LazyThreadSafetyMode.NONE) {
        NncoMerchandizedCategoryFragmentArgs.fromBundle(requireArguments())
    }

    override val defaultTitle: String?
        get() = navArgs.initialRenderingTemplate

    override val categoryId: String by lazy(LazyThreadSafetyMode.NONE) {
        navArgs.categoryId
    }

    /**
     * For example, "itemList" maps to CategoryDetails, while null or any unknown template falls
     * back to DealsAllCategories.
     */
    override fun toScreenName(initialRenderingTemplate: String?): String = when (initialRenderingTemplate) {
        "merchandised" -> getString(R.string.swiftly_offers_products_bridge_merchandized_categories_fragment_screen_name)
        "itemList" -> "CategoryDetails"
        else -> "DealsAllCategories"
    }

    override fun configureCard(card: ProductCardState, product: Product) {
        card.rowContent.value = ProductSummaryComposables.productSummaryComposable
    }

    override fun onSubcategorySelected(nodeId: String) {
        // nothing to do
    }

    override fun onFilterChanged(slug: String, displayName: String) {
        safeNav(ActionToCategory(slug, displayName))
    }

    override fun onProductSelected(product: Product) {
        safeNav(ActionToProduct(product.id))
    }
}
