/*
 * Turns a one-argument product callback into onProductSelected, passing the product's id together
 * with the product.
 */
package app.productdetail

import app.product.Product

class ProductSelectedHandler(private val receiver: BaseProductSearchFragment) :
    Function1<Product, Unit> {


    override fun invoke(product: Product) {
        receiver.onProductSelected(product.id, product)
    }
}
