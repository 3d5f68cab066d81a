/*
 * Inflates or binds the compact price layout and keeps its banner, title, price, date, unavailable
 * and regular or sales price views in fields. Both inflate overloads end in bind, which does every
 * view lookup once.
 */
package app.ui.price.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_price_compact, the compact price of a product card; its root is
 * the MotionLayout whose states CompactPriceView jumps between.
 */
class CompactPriceBinding private constructor(
    private val rootView: MotionLayout,
    @JvmField val swiftlyProductsCompactFeatureBanner: ImageView,
    @JvmField val swiftlyProductsCompactBannerText: TextView,
    @JvmField val unavailableText: TextView,
    @JvmField val priceText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val validDateText: TextView,
    @JvmField val swiftlyProductsCompactRegularPriceValuePrefix: TextView,
    @JvmField val swiftlyProductsCompactRegularPriceValueValue: TextView,
    @JvmField val swiftlyProductsCompactSalesPriceValuePrefix: TextView,
    @JvmField val swiftlyProductsCompactSalesPriceValueValue: TextView,
) : ViewBinding {

    /**
     * Returns the root that bind cast to MotionLayout.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        /**
         * Inflates with no parent and no attaching, so the root gets no layout params from a
         * parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CompactPriceBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CompactPriceBinding {
            // attachToRoot stays false so inflate returns the layout's own root, not the parent,
            // which bind then casts to MotionLayout.
            val root = inflater.inflate(R.layout.swiftly_products_price_compact, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Finds each child by id under the root, in the constructor's order. The cast throws
         * ClassCastException when the root is not a MotionLayout.
         */
        @JvmStatic
        fun bind(rootView: View): CompactPriceBinding = CompactPriceBinding(
            rootView as MotionLayout,
            rootView.findViewById(R.id.swiftly_products_compact_feature_banner),
            rootView.findViewById(R.id.swiftly_products_compact_banner_text),
            rootView.findViewById(R.id.unavailableText),
            rootView.findViewById(R.id.priceText),
            rootView.findViewById(R.id.titleText),
            rootView.findViewById(R.id.validDateText),
            rootView.findViewById(R.id.swiftly_products_compact_regular_price_value_prefix),
            rootView.findViewById(R.id.swiftly_products_compact_regular_price_value_value),
            rootView.findViewById(R.id.swiftly_products_compact_sales_price_value_prefix),
            rootView.findViewById(R.id.swiftly_products_compact_sales_price_value_value),
        )
    }
}
