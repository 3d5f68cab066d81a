package app.di

import app.product2.ErrorContracts
import app.productdetail.ProductDetailViewModel2
import org.koin.dsl.module

/**
 * Registers the second product detail view model and the error contracts' listener, presenter and
 * product API as Koin factories, with a new instance per lookup.
 */
val SettingsModule2 = module {

    factory<ProductDetailViewModel2>(definition = XdViewModelDefinition)
    factory<ErrorContracts.ErrorListener>(definition = EmptyPresenterFactory)
    factory<ErrorContracts.ErrorPresenter>(definition = HandlingInteractorFactory)
    factory<ErrorContracts.ProductApi>(definition = ZInteractorResolver)

} // end module
