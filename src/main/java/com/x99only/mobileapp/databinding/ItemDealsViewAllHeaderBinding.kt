/*
 * Binds the deals "view all" row. inflate builds item_deals_view_all_header, and bind casts its
 * root to a FrameLayout and looks up the viewAllProducts text by id.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** View binding of item_deals_view_all_header, the home deals' "view all" row. */
class ItemDealsViewAllHeaderBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val viewAllProducts: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDealsViewAllHeaderBinding {
            // Inflated without attaching, so the parent only gives layout parameters. The next
            // line attaches the root when asked to and a parent exists.
            val root = inflater.inflate(R.layout.item_deals_view_all_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemDealsViewAllHeaderBinding = ItemDealsViewAllHeaderBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.viewAllProducts),
        )
    }
}
