package app.di

import app.productdetail.ProductDetailViewModel
import app.products.ProductDetailContract.ErrorInteractor
import app.products.ProductDetailContract.ErrorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The view model takes the error interactor first and the error presenter second.
 */
val ProfileViewModelProvider: Scope.(ParametersHolder) -> Any = {
    ProductDetailViewModel(
        get<ErrorInteractor>(),
        get<ErrorPresenter>()
    )
}
