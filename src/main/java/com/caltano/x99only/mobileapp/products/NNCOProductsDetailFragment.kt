/*
 * Adapts the shared product detail screen to read its product id from navigation arguments and
 * render prices with ProductItemBinder, with the fragment itself as the click listener. The
 * adapter declares no headers, footers or extra rows, so its view-type and bind hooks throw if
 * reached and its holder factories return null. Ads ids and the title come from string resources,
 * and a store locator tap opens the locator with both arguments null.
 */
package com.caltano.x99only.mobileapp.products

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.x99only.mobileapp.R
import app.product.ProductDetail
import ads.render.AdViewFactory
import app.ui.price.ProductClickListener
import app.products2.ActionProductDetailsFragmentToStoreLocatorFragment
import app.products2.ProductDetailFragmentArgs
import app.products2.ProductItemBinder
import app.productdetail.ProductDetailFragment

class NNCOProductsDetailFragment : ProductDetailFragment(), ProductClickListener {

    private val navArgs by lazy(LazyThreadSafetyMode.NONE) {
        ProductDetailFragmentArgs.fromBundle(requireArguments())
    }

    override val productId: String
        get() = navArgs.productId

    /**
     * Each throwing override throws for every position or holder passed to it, so the base adapter
     * must not route any row to them.
     */
    override fun createAdapter(): ProductDetailAdapter = object : ProductDetailAdapter() {
        override val headerCount: Int
            get() = 0
        override val footerCount: Int
            get() = 0

        // this@NNCOProductsDetailFragment passes the fragment, not the adapter, so
        // ProductClickListener calls go to this fragment.
        override fun createPriceRenderer(context: Context): AdViewFactory = ProductItemBinder(context, this@NNCOProductsDetailFragment)

        override fun getContentViewType(position: Int): Int = throw IllegalArgumentException("unknown $position")

        override fun getFooterViewType(position: Int): Int = throw IllegalArgumentException("unknown $position")

        override fun createExtraViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null

        override fun createFallbackViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null

        override fun onPriceClick(priceView: View, product: ProductDetail?) = Unit

        override fun bindPriceViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit = throw IllegalArgumentException("unknown $holder at $position")

        override fun bindExtraViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit = throw IllegalArgumentException("unknown $holder at $position")
    }

    override val title: String
        get() = getString(R.string.nnco_products_ads_screen_name_product_details)

    /**
     * Resolved lazily because getString needs an attached context; the value is cached after the
     * first read.
     */
    override val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_network_id)
    }
    override val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }
    private val screenName: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_products_product_details_screen_name)
    }

    override fun onStoreLocatorClick(view: View) {
        safeNav(ActionProductDetailsFragmentToStoreLocatorFragment(null, null))
    }
}
