package app.di

import app.product2.HandlingContracts
import app.productdetail.ProductDetailViewModel2
import org.koin.dsl.module

/**
 * Factories only. ProductDetailViewModel2 is a separate key from ProductDetailViewModel, so both
 * can be resolved at once.
 */
val SettingsModule2 = module {

    factory<ProductDetailViewModel2>(definition = XdViewModelDefinition)
    factory<HandlingContracts.Presenter>(definition = EmptyPresenterFactory)
    factory<HandlingContracts.Interactor>(definition = HandlingInteractorFactory)

} // end module
