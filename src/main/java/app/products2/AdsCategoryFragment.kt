package app.products2

import app.productdetail.ProductCategoryFragment
import com.x99only.mobileapp.R

abstract class AdsCategoryFragment : ProductCategoryFragment() {
    /**
     * Resource lookups need an attached context, so these stay lazy until first read; NONE assumes
     * main-thread access.
     */
    private val adNetworkId by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_network_id) }
    private val adSiteId by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_site_id) }
    private val adsEnabled = true

    /**
     * Category name and id are served from the ad network and site ids, not from a real category.
     */
    override val parentCategoryName: String
        get() = adNetworkId

    override val parentCategoryId: String
        get() = adSiteId

    override val filter: String
        get() = getString(R.string.swiftly_ads_category_preview_hero_ad_position)

    /**
     * Always true, so the header always shows.
     */
    override val shouldShowHeader: Boolean
        get() = adsEnabled

    /*
     * Dialog whose click listener does nothing
     */
    override val appBarHost: androidx.appcompat.app.AlertDialog
        get() = nf.d_2.H(requireContext(), toScreenName(resolveTitle())) { }
}
