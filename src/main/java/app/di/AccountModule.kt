/*
 * Registers four Koin factories, for the product detail view model and the error contract's state
 * merger, presenter and interactor, so every lookup builds a new instance.
 */
package app.di

import app.product2.ErrorContract
import app.productdetail.ProductDetailViewModel
import org.koin.dsl.module

val AccountModule = module {

    factory<ProductDetailViewModel>(definition = ProfileViewModelProvider)
    factory<ErrorContract.ErrorStateMerging>(definition = StatelessInteractorFactory)
    factory<ErrorContract.ErrorPresenter>(definition = ErrorHandlingInteractorFactory2)
    factory<ErrorContract.ErrorInteractor>(definition = LdResolverFactory)

} // end module
