/*
 * Fills in the hooks of BaseProductSearchFragment. The title, query and category come from string
 * resources, recommendations are fixed to true, and a product opens its details by id. It also
 * supplies a too-many-requests dialog and gives every product card the same compact price row.
 */
package com.caltano.x99only.mobileapp.search

import androidx.appcompat.app.AlertDialog
import com.x99only.mobileapp.R
import app.product.Product
import app.image.graphql.showTooManyRequestsDialog
import app.product.compact.ProductCardState
import app.productdetail.BaseProductSearchFragment
import zg.PriceRowRenderers
import zg.ProductDetailsDirections

class NNCOSearchFragment : BaseProductSearchFragment() {

    /**
     * These strings are read lazily on first use because getString needs an attached context; NONE
     * skips locking, so each one is expected to be read on the main thread only.
     */
    private val adNetworkId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_network_id) }
    private val adSiteId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_site_id) }
    private val adScreenName: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.nnco_search_results_ads_screen_name) }
    private val adsEnabled = true

    override fun getTitle(): String = adScreenName
    override fun getSearchQuery() = adNetworkId
    override fun getCategory() = adSiteId
    override fun isShowingRecommendations(): Boolean = adsEnabled

    override fun openProductDetails(product: Product) {
        val action = ProductDetailsDirections(product.id)
        safeNav(action)
    }

    override fun buildDialog(): AlertDialog? {
        // Returns no dialog when the fragment has no context, for example after it has been
        // detached.
        val ctx = context ?: return null
        val title = ctx.getString(R.string.nnco_search_results_screen_name)
        return ctx.showTooManyRequestsDialog(title) {}
    }

    override fun bindProductItem(item: ProductCardState, product: Product) {
        // The product argument is not read, so every card gets the regular compact price row.
        item.setRowContent(PriceRowRenderers.regularCompact)
    }

}
