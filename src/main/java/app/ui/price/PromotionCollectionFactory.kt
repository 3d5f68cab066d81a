/*
 * Creates a new CompactPriceView for each context, paired with a new PromotionPriceFormatter.
 */
package app.ui.price

import android.content.Context

object PromotionCollectionFactory : (Context) -> CompactPriceView {
    override fun invoke(context: Context): CompactPriceView{
        return CompactPriceView(context, PromotionPriceFormatter(context))
    }
}
