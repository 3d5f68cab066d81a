package app.productdetail

import com.caltano.feature.products.ProductSummary

/**
 * Forwards a tapped product with its id to the fragment.
 */
class ProductSelectedHandler(private val receiver: BaseProductSearchFragment) :
    Function1<ProductSummary, Unit> {


    override fun invoke(product: ProductSummary) {
        receiver.onProductSelected(product.id, product)
    }
}
