package app.productdetail

import com.caltano.feature.products.ProductSummary

/**
 * Passes the product and the decorator's toggled state to the fragment unchanged.
 */
class SecondaryDecoratorClickAdapter(private val receiver: BaseProductSearchFragment) :
    Function2<ProductSummary, Boolean, Unit> {


    override fun invoke(product: ProductSummary, state: Boolean) {
        receiver.onProductSecondaryDecoratorClicked(product, state)
    }
}
