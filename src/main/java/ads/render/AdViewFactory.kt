package ads.render

import android.view.View
import app.product.Product
import app.product.ProductSummary
import app.product.TagInfo

interface AdViewFactory {

    fun createItemView(product: Product, showDescription: Boolean): View

    /**
     * Builds an ad view; screenName may be null and tagInfo may be empty.
     */
    fun createAdView(
        product: ProductSummary,
        screenName: String?,
        tagInfo: List<TagInfo>,
        showDescription: Boolean
    ): View
}
