/*
 * Holds direct references to the views of the detailed price layout, so callers do not look them
 * up again. inflate creates the layout and passes its root to bind. bind casts the root to
 * MotionLayout and finds every child by id once. The root is stored twice, as the private rootView
 * and as priceLayout. noPriceText and regularPriceText are second names for two of those views,
 * not separate views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_price_detailed, the detailed price of a product; its root is the
 * MotionLayout ([priceLayout]) whose states the price views jump between. ProductItemBinder reads
 * the price message as [noPriceText] and the price as [regularPriceText].
 */
class ProductDetailedBinding private constructor(
    private val rootView: MotionLayout,
    @JvmField val priceLayout: MotionLayout,
    @JvmField val swiftlyProductsDetailedFeatureBanner: ImageView,
    @JvmField val bannerImage: ImageView,
    @JvmField val swiftlyProductsDetailedBannerText: TextView,
    @JvmField val swiftlyProductsDetailedPriceMessage: TextView,
    @JvmField val swiftlyProductsDetailedPrefixTop: TextView,
    @JvmField val swiftlyProductsDetailedPrice: TextView,
    @JvmField val swiftlyProductsDetailedTitle: TextView,
    @JvmField val swiftlyProductsDetailedStyledTitle: TextView,
    @JvmField val swiftlyProductsDetailedValidity: TextView,
    @JvmField val detailEnRequireText: TextView,
    @JvmField val accountBalanceText: TextView,
    @JvmField val accountBalanceStatusText: TextView,
    @JvmField val accountBalanceDetailText: TextView,
    @JvmField val saleRealText: TextView,
    @JvmField val saleDetailSliceRealText: TextView,
    @JvmField val saleDetailEnRequireRealText: TextView,
    @JvmField val detailRealText: TextView,
    @JvmField val salePriceText: TextView,
    @JvmField val swiftlyProductsDetailedMixMatchBackground: View,
    @JvmField val swiftlyProductsDetailedMixMatchBorder: View,
    @JvmField val swiftlyProductsDetailedMixTitle: TextView,
    @JvmField val swiftlyProductsDetailedMixSubtitle: TextView,
    @JvmField val swiftlyProductsDetailedMixMatchList: ProductCompactViewCollection,
) : ViewBinding {

    /**
     * This is the same object as swiftlyProductsDetailedPriceMessage, so text set through either
     * one changes the single view.
     */
    @JvmField val noPriceText: TextView = swiftlyProductsDetailedPriceMessage

    /**
     * This is the same object as swiftlyProductsDetailedPrice, so text set through either one
     * changes the single view.
     */
    @JvmField val regularPriceText: TextView = swiftlyProductsDetailedPrice

    /**
     * The return type is narrowed to MotionLayout, so callers can drive its transitions without a
     * cast.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        /**
         * Without a parent, the root is not attached and gets no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProductDetailedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductDetailedBinding {
            // attachToRoot stays false because with true and a non-null parent, inflate returns
            // the parent instead of the layout root, and the MotionLayout cast in bind would then
            // fail.
            val root = inflater.inflate(R.layout.swiftly_products_price_detailed, parent, false)
            // Attaching happens after inflation and only for a non-null parent. attachToParent
            // with a null parent just returns the detached layout.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root of any other type throws ClassCastException. The arguments are positional and
         * must follow the constructor's order. Each findViewById takes its view type from the
         * matching parameter, so swapping two ids of the same view type would bind the wrong views
         * without any error.
         */
        @JvmStatic
        fun bind(rootView: View): ProductDetailedBinding = ProductDetailedBinding(
            rootView as MotionLayout,
            rootView,
            rootView.findViewById(R.id.swiftly_products_detailed_feature_banner),
            rootView.findViewById(R.id.bannerImage),
            rootView.findViewById(R.id.swiftly_products_detailed_banner_text),
            rootView.findViewById(R.id.swiftly_products_detailed_price_message),
            rootView.findViewById(R.id.swiftly_products_detailed_prefix_top),
            rootView.findViewById(R.id.swiftly_products_detailed_price),
            rootView.findViewById(R.id.swiftly_products_detailed_title),
            rootView.findViewById(R.id.swiftly_products_detailed_styled_title),
            rootView.findViewById(R.id.swiftly_products_detailed_validity),
            rootView.findViewById(R.id.detailEnRequireText),
            rootView.findViewById(R.id.accountBalanceText),
            rootView.findViewById(R.id.accountBalanceStatusText),
            rootView.findViewById(R.id.accountBalanceDetailText),
            rootView.findViewById(R.id.saleRealText),
            rootView.findViewById(R.id.saleDetailSliceRealText),
            rootView.findViewById(R.id.saleDetailEnRequireRealText),
            rootView.findViewById(R.id.detailRealText),
            rootView.findViewById(R.id.salePriceText),
            rootView.findViewById(R.id.swiftly_products_detailed_mix_match_background),
            rootView.findViewById(R.id.swiftly_products_detailed_mix_match_border),
            rootView.findViewById(R.id.swiftly_products_detailed_mix_title),
            rootView.findViewById(R.id.swiftly_products_detailed_mix_subtitle),
            rootView.findViewById(R.id.swiftly_products_detailed_mix_match_list),
        )
    }
}
