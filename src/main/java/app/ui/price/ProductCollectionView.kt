/*
 * Taxonomy preview item view that acts as both the interaction listener and the compose customizer
 * for a product compact view collection. It relays each callback unchanged to the matching
 * nullable delegate field, and drops the call when that delegate is unset.
 */
package app.ui.price

import android.content.Context
import app.product.Product
import app.product.compact.ProductCardState
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import ui.taxonomy.TaxonomyPreviewItemView

class ProductCollectionView(
    context: Context
) : TaxonomyPreviewItemView<Any>(context, null, 0), ProductCompactViewCollection.InteractionListener, ProductCompactViewCollection.ComposeCustomizer {

    var productInteractionListener: ProductCompactViewCollection.InteractionListener? = null
    var productViewCustomizer: ProductCompactViewCollection.ComposeCustomizer? = null
    /**
     * Defaults to CollectionViewFactory and can be replaced to supply a different collection view
     * for a context.
     */
    var produceProductCollectionView: (Context) -> ProductCompactViewCollection =
        CollectionViewFactory

    override fun customize(
        state: ProductCardState,
        product: Product,
    ) {
        productViewCustomizer?.customize(state, product)
    }

    override fun onProductExpanded(product: Product, wasSelected: Boolean) {
        productInteractionListener?.onProductExpanded(product, wasSelected)
    }

    override fun onProductClicked(
        productId: String,
        product: Product
    ) {
        productInteractionListener?.onProductClicked(productId, product)
    }
}
