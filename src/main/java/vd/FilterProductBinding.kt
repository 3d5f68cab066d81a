/*
 * Wraps an inflated product filter layout, keeping its root and the filter RecyclerView that bind
 * finds by id inside it.
 */
package vd

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** The views of the expandable product filter (swiftly_products_expandable_filter). */
class FilterProductBinding(
    private val rootView: View,
    val swiftlyProductFilterRecycler: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * No cast is made, so any root view is accepted.
         */
        @JvmStatic
        fun bind(rootView: View): FilterProductBinding =
            FilterProductBinding(rootView, rootView.findViewById(R.id.swiftly_product_filter_recycler))
    }
}
