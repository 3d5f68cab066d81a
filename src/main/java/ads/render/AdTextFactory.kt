/*
 * Renders an ad title from a deal and description, as plain or styled text; either may be null.
 */
package ads.render

import android.text.SpannableString
import app.product.DealDetailInfo

interface AdTextFactory {
    fun renderTitle(product: DealDetailInfo, description: String): String?
     fun renderStyledTitle(product: DealDetailInfo, description: String): SpannableString?
}
