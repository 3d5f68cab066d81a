/*
 * Binds a filter group's header row. inflate builds swiftly_products_item_filter_header, and bind
 * casts the root to a ConstraintLayout and finds the header text and the expand icon by id.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** View binding of swiftly_products_item_filter_header, a filter group's header row. */
class SwiftlyProductsItemFilterHeaderBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val filterHeader: TextView,
    @JvmField val icExpand: ImageView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwiftlyProductsItemFilterHeaderBinding {
            // The inflater never attaches the root itself. Attaching happens next, only for a
            // non-null parent with attachToParent set.
            val root = inflater.inflate(R.layout.swiftly_products_item_filter_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a ConstraintLayout makes the cast throw.
         */
        @JvmStatic
        fun bind(rootView: View): SwiftlyProductsItemFilterHeaderBinding = SwiftlyProductsItemFilterHeaderBinding(
            rootView as ConstraintLayout,
            rootView.findViewById(R.id.filterHeader),
            rootView.findViewById(R.id.icExpand),
        )
    }
}
