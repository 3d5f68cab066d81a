package app.di

import org.koin.core.scope.Scope
import app.productdetail.ProductsPresenterWrapper
import products.ProductsContract

fun Scope.loginViewModel(): ProductsPresenterWrapper = ProductsPresenterWrapper(
    get<ProductsContract.Presenter>(),
    get<ProductsContract.ViewCommandEmitter>()
)
