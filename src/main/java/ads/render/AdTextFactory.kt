package ads.render

import android.text.SpannableString
import app.product.ProductSummary

/**
 * Builds ad title text from a product and a description.
 */
interface AdTextFactory {
    fun renderTitle(product: ProductSummary, description: String): String?
     fun renderStyledTitle(product: ProductSummary, description: String): SpannableString?
}
