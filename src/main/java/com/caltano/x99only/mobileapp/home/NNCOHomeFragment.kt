/*
 * Configures the shared ads product-list screen for the home tab: it fixes the root category and
 * title, renders each card with the home composable and routes subcategory, filter and product
 * taps to their destinations. A one-item header adapter adds a view-all button that reports taps
 * to HomeViewModel. The view model's event stream is subscribed in onStart, followed by onReady,
 * and onStop calls onUnready before clearing disposables, so events are rendered only while the
 * fragment is started.
 */
package com.caltano.x99only.mobileapp.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import com.x99only.mobileapp.R
import com.x99only.mobileapp.databinding.ItemDealsViewAllHeaderBinding
import io.reactivex.rxkotlin.addTo
import ui.widgets.setDebouncedClickListener
import app.product.Product
import org.koin.androidx.viewmodel.ext.android.viewModel
import ug.HomeComposables
import ug.HomeViewModel
import ug.ToProductDetails
import ug.ToSubcategory
import io.reactivex.android.schedulers.AndroidSchedulers
import app.product.compact.ProductCardState
import app.products2.SwiftlyAdsFragment

class NNCOHomeFragment : SwiftlyAdsFragment() {

    private val homeViewModel by viewModel<HomeViewModel>()

    override val defaultTitle: String
        get() = "merchandised"

    override val categoryId: String
        get() = "RootCategoryId"

    override fun toScreenName(initialRenderingTemplate: String?): String {
        return getString(R.string.nnco_deals_home_screen_name)
    }

    override fun createAdapter(): CategoryAdapter = ViewAllHeaderAdapter()

    override fun configureCard(card: ProductCardState, product: Product) {
        card.rowContent.value = HomeComposables.homeCard
    }

    override fun onSubcategorySelected(nodeId: String) {
        // Navigation to the product menu happens for any nodeId; a nodeId other than the root one
        // is only logged.
        safeNav(ActionOnlyNavDirections(R.id.action_nncoHomeFragment_to_nncoProductMenuFragment))

        if (nodeId != "Product/RootCategoryId") {
            Logger2.d("navigate to product menu with unexpected nodeId", detail = mapOf("node_id" to nodeId))
        }
    }

    override fun onFilterChanged(slug: String, displayName: String) {
        safeNav(ToSubcategory(slug, displayName))
    }

    override fun onProductSelected(product: Product) {
        safeNav(ToProductDetails(product.id))
    }

    override fun onStart() {
        super.onStart()
        // A fresh subscription is made on each start and dropped when onStop clears disposables,
        // and observeOn delivers events to render on the main thread.
        homeViewModel.eventStream().observeOn(AndroidSchedulers.mainThread()).subscribe(::render).addTo(disposables)
        homeViewModel.lifecycle.onReady()
    }

    override fun onStop() {
        homeViewModel.lifecycle.onUnready()
        disposables.clear()
        super.onStop()
    }

    /**
     * Supplies a single header at position 0 with id 1 and view type 481; getViewTypeForPosition
     * and createUnknownHolder must agree on 481, and any other position or view type throws.
     */
    private inner class ViewAllHeaderAdapter : CategoryAdapter(1) {
        private inner class HeaderViewHolder(binding: ItemDealsViewAllHeaderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getHeaderCount(): Int = 1

        override fun getIdForPosition(position: Int): Long {
            when (position) {
                0 -> return 1
                else -> throw IllegalArgumentException("no additional item id for position: $position")
            }
        }

        override fun getLastLeadingPosition(): Int = 0

        override fun getViewTypeForPosition(position: Int): Int {
            when (position) {
                // view type of the "view all" header
                0 -> return 481
                else -> throw IllegalArgumentException("no additional view type for position: $position")
            }
        }

        override fun createUnknownHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                481 -> {
                    val binding = ItemDealsViewAllHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    // The button is wired once when the holder is created; binding sets nothing,
                    // so the header needs no rebinding.
                    binding.viewAllProducts.setDebouncedClickListener {
                        homeViewModel.lifecycle.onTapViewAll()
                    }
                    return HeaderViewHolder(binding)
                }
                else -> throw IllegalArgumentException("Cannot create view holder for additional view type: $viewType")
            }
        }

        /**
         * Holders of any other type fall through the when unhandled, with no exception.
         */
        override fun bindUnknownHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderViewHolder -> {
                    // Header frame doesn't need to be updated (nothing is set)
                }
            }
        }
    }
}
