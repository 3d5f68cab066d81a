/*
 * Builds a ProductDetailViewModel from two collaborators resolved in the scope: the
 * ErrorStateMerging first, then the ErrorPresenter.
 */
package app.di

import app.productdetail.ProductDetailViewModel
import app.product2.ErrorContract.ErrorStateMerging
import app.product2.ErrorContract.ErrorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileViewModelProvider: Scope.(ParametersHolder) -> ProductDetailViewModel = {
    ProductDetailViewModel(
        get<ErrorStateMerging>(),
        get<ErrorPresenter>()
    )
}
