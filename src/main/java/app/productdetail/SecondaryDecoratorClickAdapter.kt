/*
 * Turns a two-argument callback into onProductSecondaryDecoratorClicked, passing the product and
 * the boolean unchanged.
 */
package app.productdetail

import app.product.Product

class SecondaryDecoratorClickAdapter(private val receiver: BaseProductSearchFragment) :
    Function2<Product, Boolean, Unit> {


    override fun invoke(product: Product, state: Boolean) {
        receiver.onProductSecondaryDecoratorClicked(product, state)
    }
}
