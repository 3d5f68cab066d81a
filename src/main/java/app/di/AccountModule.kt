package app.di

import app.product2.ErrorContracts
import app.productdetail.ProductDetailViewModel
import org.koin.dsl.module

/**
 * Factories only. Interactor and presenter are created anew with each view model that requests
 * them.
 */
val AccountModule = module {

    factory<ProductDetailViewModel>(definition = ProfileViewModelProvider)
    factory<ErrorContracts.Interactor>(definition = StatelessInteractorFactory)
    factory<ErrorContracts.ErrorPresenter>(definition = ErrorHandlingInteractorFactory2)

} // end module
