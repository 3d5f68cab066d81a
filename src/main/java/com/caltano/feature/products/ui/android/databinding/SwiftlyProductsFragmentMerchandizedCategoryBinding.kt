/*
 * Binds the category screen, whose root is the pull-to-refresh layout itself, so one object serves
 * both as getRoot and as the swipeRefresh field. inflate creates the layout, and bind finds the
 * recycler under it.
 */
package com.caltano.feature.products.ui.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_fragment_merchandized_category, the category screen of
 * ProductCategoryFragment: its rows under pull-to-refresh; the root is [swipeRefresh].
 */
class SwiftlyProductsFragmentMerchandizedCategoryBinding private constructor(
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val swiftlyProductsMerchandizedCategoryRecycler: RecyclerView,
) : ViewBinding {

    override fun getRoot(): SwipeRefreshLayout = swipeRefresh

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwiftlyProductsFragmentMerchandizedCategoryBinding {
            // attachToRoot is false, so the inflater only borrows the parent's layout params;
            // adding the view follows the flag below.
            val root = inflater.inflate(R.layout.swiftly_products_fragment_merchandized_category, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException when the root is not a SwipeRefreshLayout.
         */
        @JvmStatic
        fun bind(rootView: View): SwiftlyProductsFragmentMerchandizedCategoryBinding = SwiftlyProductsFragmentMerchandizedCategoryBinding(
            rootView as SwipeRefreshLayout,
            rootView.findViewById(R.id.swiftly_products_merchandized_category_recycler),
        )
    }
}
