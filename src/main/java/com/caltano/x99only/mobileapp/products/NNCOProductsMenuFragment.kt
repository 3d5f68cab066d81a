/*
 * Supplies the product menu screen with ads network and site ids from string resources and sends
 * filter changes to the merchandized category screen.
 */
package com.caltano.x99only.mobileapp.products

import com.x99only.mobileapp.R
import app.products2.ActionShopProductMenuFragmentToShopMerchandizedCategoryFragment
import app.productdetail.ProductsFragmentBase

class NNCOProductsMenuFragment : ProductsFragmentBase() {

    override val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_network_id)
    }
    override val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    override fun onFilterChanged(slug: String, displayName: String) {
        // Only the slug is forwarded; displayName is dropped and null is passed in its place.
        safeNav(ActionShopProductMenuFragmentToShopMerchandizedCategoryFragment(slug, null))
    }
}
