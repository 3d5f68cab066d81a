package ads.render

import android.view.View
import app.product.Product
import app.product.DealDetailInfo
import app.product.TagInfo

interface AdViewFactory {

    fun createItemView(product: Product, showDescription: Boolean): View?

    /**
     * Builds an ad view; product may be null and tagInfo may be empty.
     */
    fun createAdView(
        product: DealDetailInfo?,
        screenName: String,
        tagInfo: List<TagInfo>,
        showDescription: Boolean
    ): View
}
