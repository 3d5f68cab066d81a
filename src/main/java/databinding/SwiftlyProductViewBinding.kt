/*
 * Holds the views of the detailed product layout. That layout has an image carousel made of a
 * ViewPager2 and its TabLayout, the name, brand and decorator texts, a frame that holds the price,
 * and the details and notices sections with their borders. inflate creates the layout and hands
 * its root to bind. bind casts the root to MotionLayout, stores it both as the private rootView
 * and as swiftlyProductsMotionLayout, and finds each child by id once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_view_product_detailed, the detailed product SwiftlyProductView
 * shows; its root is the MotionLayout ([swiftlyProductsMotionLayout]) whose states say how many
 * images the carousel has.
 */
class SwiftlyProductViewBinding private constructor(
    private val rootView: MotionLayout,
    @JvmField val swiftlyProductsMotionLayout: MotionLayout,
    @JvmField val swiftlyProductsCarouselViewPager2: ViewPager2,
    @JvmField val swiftlyProductsCarouselTabLayout: TabLayout,
    @JvmField val swiftlyProductsProductDecorator: TextView,
    @JvmField val swiftlyProductsProductName: TextView,
    @JvmField val swiftlyProductsProductBrand: TextView,
    @JvmField val swiftlyProductsPriceHolder: FrameLayout,
    @JvmField val swiftlyProductsDetailsBorder: View,
    @JvmField val swiftlyProductsDetailsTitle: TextView,
    @JvmField val swiftlyProductsDetailsSub: TextView,
    @JvmField val swiftlyProductsNoticesBorder: View,
    @JvmField val swiftlyProductsNotices: TextView,
) : ViewBinding {

    /**
     * The return type is narrowed to MotionLayout, so callers can set its state without a cast.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SwiftlyProductViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwiftlyProductViewBinding {
            // attachToRoot stays false so inflate returns the layout root itself. With true and a
            // parent, it would return the parent, and bind's cast would fail.
            val root = inflater.inflate(R.layout.swiftly_products_view_product_detailed, parent, false)
            if (attachToParent) parent?.addView(root)
            // The view is added to the parent only when attachToParent is true and the parent is
            // non-null. Otherwise it is returned detached.
            return bind(root)
        }

        /**
         * A root of any other type throws ClassCastException. The root is passed twice, first for
         * rootView and then for swiftlyProductsMotionLayout. The remaining arguments are
         * positional, and each findViewById takes its view type from the matching constructor
         * parameter.
         */
        @JvmStatic
        fun bind(rootView: View): SwiftlyProductViewBinding = SwiftlyProductViewBinding(
            rootView as MotionLayout,
            rootView,
            rootView.findViewById(R.id.swiftly_products_carousel_view_pager2),
            rootView.findViewById(R.id.swiftly_products_carousel_tab_layout),
            rootView.findViewById(R.id.swiftly_products_product_decorator),
            rootView.findViewById(R.id.swiftly_products_product_name),
            rootView.findViewById(R.id.swiftly_products_product_brand),
            rootView.findViewById(R.id.swiftly_products_price_holder),
            rootView.findViewById(R.id.swiftly_products_details_border),
            rootView.findViewById(R.id.swiftly_products_details_title),
            rootView.findViewById(R.id.swiftly_products_details_sub),
            rootView.findViewById(R.id.swiftly_products_notices_border),
            rootView.findViewById(R.id.swiftly_products_notices),
        )
    }
}
