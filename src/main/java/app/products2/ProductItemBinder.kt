/*
 * Builds price views for products. Ad views are handed straight to a ProductDetailedPriceView,
 * while item views fill one price layout inflated when the binder is created, for either a missing
 * or a present price. The same binding is reused on every createItemView call, so each call
 * overwrites the previous contents and returns the same view object.
 */
package app.products2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import app.product.Product
import app.product.DealDetailInfo
import app.product.TagInfo
import app.ui.price.ProductClickListener
import app.ui.price.ProductDetailedPriceView
import app.ui.price.R
import app.ui.price.PromotionPriceFormatter
import ads.render.AdViewFactory
import databinding.ProductDetailedBinding
import pricing.priceText
import ui.widgets.setDebouncedClickListener
import com.x99only.mobileapp.R

class ProductItemBinder(
    context: Context,
    private val selectAStoreHandler: ProductClickListener
) : AdViewFactory {
    private val binding: ProductDetailedBinding =
        ProductDetailedBinding.inflate(LayoutInflater.from(context))
    private val adapter = ProductDetailedPriceView(
        context, PromotionPriceFormatter(context),
        selectAStoreHandler = selectAStoreHandler
    )


    override fun createAdView(
        summary: DealDetailInfo?,
        scenarioId: String,
        tags: List<TagInfo>,
        hasStore: Boolean
    ): View {
        return adapter.createAdView(summary, scenarioId, tags, hasStore)
    }

    override fun createItemView(product: Product, hasStore: Boolean): View {
        val priceModel = product.priceModel
        if (priceModel == null) {
            binding.priceLayout.R(R.id.swiftly_products_detailed_noPrice)
            binding.priceLayout.setProgress(1f)
            val other = binding.noPriceText
            // Without a price, a user with a store selected sees an unavailable note that has no
            // click action. Otherwise the note is styled as a link, and a click calls the
            // handler's store-locator callback.
            if (hasStore) {
                other.text = binding.priceLayout.resources.getText(R.string.swiftly_products_price_detailed_unavailable)
                other.setTextColor(other.resources.getColor(R.color.swiftly_theme_text_secondary))
                // Clearing the listener matters because the text view is reused and may still hold
                // the select-a-store listener from an earlier call.
                other.setOnClickListener(null)
            } else {
                other.text = binding.priceLayout.resources.getText(R.string.swiftly_products_price_detailed_select_a_store)
                other.setTextColor(other.resources.getColor(R.color.swiftly_theme_text_link))
                other.setDebouncedClickListener { selectAStoreHandler.onStoreLocatorClick(it) }
            }
            return binding.priceLayout
        } else {
            binding.priceLayout.R(R.id.swiftly_products_detailed_regularPrice)
            binding.priceLayout.setProgress(1f)
            binding.regularPriceText.text = priceText(product)
            // Sale text is cleared and the strike-through flag is masked off, leaving only an
            // unstruck regular price.
            binding.salePriceText.text = ""
            binding.regularPriceText.paintFlags = binding.regularPriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

            return binding.priceLayout
        }
    }
}
