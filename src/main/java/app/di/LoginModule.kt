/*
 * Registers the scanner view model, the scan-preparation and search contract types, and the
 * ready-once presenter as Koin factories. Most use a lambda that forwards the scope and injection
 * parameters to the definition.
 */
package app.di

import app.product2.SearchContracts
import app.productdetail.ReadyOncePresenter
import app.session3.ScanPreparationContract
import org.koin.dsl.module
import scanner.ui.ScannerViewModel

val LoginModule = module {

    // The cast makes Koin register this binding under ScannerViewModel instead of under whatever
    // type the definition returns. Lookups by that interface depend on it.
    factory { ProfileViewModelDefinition(this, it) as ScannerViewModel }
    factory { StoreInteractorDefinition(this, it) as ScanPreparationContract.Presenter }
    factory { StoreSelectionInteractorDefinition(this, it) as ScanPreparationContract.StateMerger }
    factory<ScanPreparationContract.Dependencies>(definition = ScreenFactoryDefinition)
    factory { AccountViewModelDefinition(this, it) as ReadyOncePresenter }
    factory { NetworkErrorHandlerProvider(this, it) as SearchContracts.SearchView }
    factory { ServiceFactoryDefinition2(this, it) as SearchContracts.SearchListener }
    factory<SearchContracts.SearchPresenter>(definition = ScopedRouteFactory)

} // end module
