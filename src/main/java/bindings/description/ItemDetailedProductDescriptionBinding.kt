/*
 * Wraps the inflated product description row so callers reach its five child views through fields
 * instead of repeated lookups. inflate creates the row and hands it to bind, which does every
 * lookup once, and getRoot returns that same row.
 */
package bindings.description

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_item_detailed_product_description, the product detail row
 * with the description (title, text, border) and the notices (text, border).
 */
class ItemDetailedProductDescriptionBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val swiftlyProductsDetailsTitle: TextView,
    @JvmField val swiftlyProductsDetailsSub: TextView,
    @JvmField val swiftlyProductsDetailsBorder: View,
    @JvmField val swiftlyProductsNotices: TextView,
    @JvmField val swiftlyProductsNoticesBorder: View,
) : ViewBinding {

    /**
     * Returns the same LinearLayout that bind was given, which is also the view inflate may have
     * added to the parent.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemDetailedProductDescriptionBinding {
            // Inflating with attachToRoot false still lets the parent supply layout params, while
            // adding the view is left to the flag below.
            val root = inflater.inflate(R.layout.swiftly_products_item_detailed_product_description, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the root is not a LinearLayout; each child is then
         * found by its id under that root.
         */
        @JvmStatic
        fun bind(rootView: View): ItemDetailedProductDescriptionBinding = ItemDetailedProductDescriptionBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.swiftly_products_details_title),
            rootView.findViewById(R.id.swiftly_products_details_sub),
            rootView.findViewById(R.id.swiftly_products_details_border),
            rootView.findViewById(R.id.swiftly_products_notices),
            rootView.findViewById(R.id.swiftly_products_notices_border),
        )
    }
}
