/*
 * Binds a product to the price row's SwiftlyProductView, then hides the view's detail and notice
 * views.
 */
package app.productdetail

import ads.render.AdViewFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.product.ProductDetail
import app.ui.price.SwiftlyProductView
import logging.Logger2
import ui.widgets.setVisibility

class ProductPriceViewHolder(view: SwiftlyProductView) : RecyclerView.ViewHolder(view) {

    fun bindPrice(
        product: ProductDetail?,
        priceScenarioRenderer: AdViewFactory,
        onPriceClick: (
            view: View,
            product: ProductDetail?
        ) -> Unit,
        hasKey: Boolean
    ) {
        // hasKey becomes isFullScreen; an IllegalStateException from binding is logged as a
        // warning and not rethrown.
        try {
            (itemView as SwiftlyProductView).bindProduct(
                productDetail = product,
                adViewFactory = priceScenarioRenderer,
                isFullScreen = hasKey,
                callback = onPriceClick
            )
            (itemView as SwiftlyProductView).hideDetailViews()

            // The view's own notices and their border are set to GONE after every successful bind.
            setVisibility(
                visibility = View.GONE,
                views = *arrayOf(
                    (itemView as SwiftlyProductView).binding.swiftlyProductsNotices,
                    (itemView as SwiftlyProductView).binding.swiftlyProductsNoticesBorder
                )
            )
        } catch (e: IllegalStateException) {
            Logger2.warn("tried to show product but context was not available")
        }
    }
}
