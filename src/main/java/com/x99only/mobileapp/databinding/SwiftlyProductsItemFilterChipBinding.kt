/*
 * Binds a single filter chip. The layout's root is itself the Chip, so bind only casts the view
 * and makes no child lookups.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.chip.Chip
import com.x99only.mobileapp.R

/** View binding of swiftly_products_item_filter_chip, one filter entry; the root is the chip. */
class SwiftlyProductsItemFilterChipBinding private constructor(
    private val rootView: Chip,
) : ViewBinding {

    override fun getRoot(): Chip = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwiftlyProductsItemFilterChipBinding {
            // Inflated unattached, with the parent used for layout parameters. It is added to the
            // parent only when attachToParent is true and the parent is not null.
            val root = inflater.inflate(R.layout.swiftly_products_item_filter_chip, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SwiftlyProductsItemFilterChipBinding = SwiftlyProductsItemFilterChipBinding(rootView as Chip)
    }
}
