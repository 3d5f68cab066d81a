/*
 * Builds a products presenter wrapper from the scope's product state merging and product
 * presenter, in that order.
 */
package app.di

import org.koin.core.scope.Scope
import app.productdetail.ProductsPresenterWrapper
import app.product2.ProductContract

fun Scope.loginViewModel(): ProductsPresenterWrapper = ProductsPresenterWrapper(
    get<ProductContract.ProductStateMerging>(),
    get<ProductContract.ProductPresenter>()
)
