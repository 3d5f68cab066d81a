/*
 * Shows product details after a scan. It gives the inherited detail logic the scanned product id
 * from its navigation arguments, plus the ads network and site ids. It builds item views with
 * ProductItemBinder, using itself as host. A store-locator click opens the product scan search,
 * while the product expand and click callbacks do nothing.
 */
package com.caltano.x99only.mobileapp.scan

import android.content.Context
import android.view.View
import ads.render.AdTextFactory
import ads.render.AdViewFactory
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import com.x99only.mobileapp.R
import app.products2.ProductItemBinder
import app.product.Product
import app.productdetail.AbstractProductDetailFragment
import app.ui.price.ProductClickListener as ProductScanHost
import app.ui.price.ProductViewHost
import ui.clicks.NNCOProductScanResultFragmentArgs as ProductDetailArgs
import scanning.ProductScanDirections

class NNCOProductScanResultFragment : AbstractProductDetailFragment(), ProductViewHost, ProductScanHost,
    ProductCompactViewCollection.InteractionListener {
    /**
     * The lazy has no locking, so read it only from the main thread. requireArguments throws if
     * the fragment was created without arguments.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) { ProductDetailArgs.fromBundle(requireArguments()) }
    private val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_network_id)}
    private val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_site_id)}
    private val screenName: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_products_product_scan_results_screen_name) }
    override fun onStoreLocatorClick(view: View) {
        // The store search opens with both arguments null.
        safeNav(ProductScanDirections(null, null))
    }

    override val productId: String get() {
        return args.productId
    }

    /**
     * This property exposes the ads network id, and subtitle below exposes the ads site id.
     */
    override val title2: String get() {
        return adsNetworkId
    }

    override val subtitle: String get() {
        return adsSiteId
    }

    override fun getTitle(): String {
        return getString(R.string.nnco_products_ads_screen_name_product_details)
    }

    /**
     * Builds a new binder on each call from the current context, and requireContext throws if the
     * fragment is detached.
     */
    override fun buildCompactView(make: AdTextFactory): AdViewFactory {

        val context = requireContext()
        return ProductItemBinder(
            context,
            this
        )
    }

    override fun createPresenter(context: Context): AdViewFactory {
        return ProductItemBinder(context, this)
    }

    override fun bindProduct(view: android.view.View, product: Product) {
        // intentionally empty
    }

    /**
     * Returns this fragment, so compact-view interactions reach the empty handlers below.
     */
    override fun getInteractionListener2(): ProductCompactViewCollection.InteractionListener {
        return this
    }

    override fun onProductExpanded(product: Product, favorite: Boolean) {
        // intentionally empty
    }

    override fun onProductClicked(productId: String, product: Product) {
        // intentionally empty
    }
}
