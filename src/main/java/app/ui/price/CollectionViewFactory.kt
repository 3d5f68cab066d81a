/*
 * Creates a new ProductCompactViewCollection for each context it is called with, passing null as
 * the second constructor argument.
 */
package app.ui.price

import android.content.Context
import com.caltano.feature.products.ui.android.ProductCompactViewCollection

object CollectionViewFactory : (Context) -> ProductCompactViewCollection {
    override fun invoke(context: Context): ProductCompactViewCollection {
        return ProductCompactViewCollection(
            context, null
        )
    }
}
