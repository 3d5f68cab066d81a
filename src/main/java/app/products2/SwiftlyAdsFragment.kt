package app.products2

import app.productdetail.ProductCategoryFragment
import app.image.graphql.showTooManyRequestsDialog
import app.product.Product
import app.product.compact.ProductCardState
import com.x99only.mobileapp.R
import io.reactivex.disposables.CompositeDisposable

abstract class SwiftlyAdsFragment : ProductCategoryFragment() {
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
    val shouldShowHeader: Boolean
        get() = adsEnabled

    /*
     * Dialog whose click listener does nothing
     */
    override fun createDialog(): androidx.appcompat.app.AlertDialog =
        requireContext().showTooManyRequestsDialog(toScreenName(resolveTitle())) { }

    /** Subscriptions the screens add while started and clear when they stop. */
    protected val disposables = CompositeDisposable()

    /** Sets the content of a product card; every card of the grid is handed here before it shows. */
    abstract fun configureCard(card: ProductCardState, product: Product)

    override fun customize(holder: ProductCardState, product: Product) = configureCard(holder, product)
}
