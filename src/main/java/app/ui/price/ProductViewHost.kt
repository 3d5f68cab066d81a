/*
 * Declares what a host must supply: an ad view factory built from an ad text factory, a
 * product-collection interaction listener, and binding of a product into a view.
 */
package app.ui.price

import ads.render.AdTextFactory
import ads.render.AdViewFactory
import android.view.View
import app.product.Product
import com.caltano.feature.products.ui.android.ProductCompactViewCollection

interface ProductViewHost {

    fun buildCompactView(style: AdTextFactory): AdViewFactory

    fun getInteractionListener2(): ProductCompactViewCollection.InteractionListener

    fun bindProduct(view: View, product: Product)

}
