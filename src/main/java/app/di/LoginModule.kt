package app.di

import app.product2.SearchContracts
import app.productdetail.ReadyOncePresenter
import app.session3.ScanPreparationContract
import org.koin.dsl.module
import scanner.ui.ScannerViewModel

/**
 * Every binding is a factory, so the view model, interactors and presenter are never shared
 * between screens.
 */
val LoginModule = module {

    factory<ScannerViewModel>(definition = ProfileViewModelDefinition)
    factory<ScanPreparationContract.Interactor>(definition = StoreInteractorDefinition)
    factory<ScanPreparationContract.SelectionInteractor>(definition = StoreSelectionInteractorDefinition)
    factory<ReadyOncePresenter>(definition = AccountViewModelDefinition)
    // SearchView and SearchListener are separate keys, so each resolves to its own instance even
    // if one class could fill both.
    factory<SearchContracts.SearchView>(definition = ServiceFactoryDefinition2)
    factory<SearchContracts.SearchListener>(definition = NetworkErrorHandlerProvider)

} // end module
