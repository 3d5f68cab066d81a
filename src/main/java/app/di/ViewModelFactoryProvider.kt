/*
 * Wires the store screen: the presenter, view and event collector are factories, and the view
 * model combines a collector and a view into a StoreViewDelegate.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.storefront.StoreContract
import app.storefront.StoreViewDelegate
import app.storefront.StoreStateMerger
import app.identity.IdentityFacade

val ViewModelFactoryProvider = module {
    // The main screen's interactor is the one IdentityFacade; its presenter is the delegate's view.
    factory<StoreContract.StorePresenter> { get<IdentityFacade>() }
    factory<StoreContract.StoreView> { InteractorFactoryDefinition(this, it) }
    // A new StoreStateMerger is created per lookup, so each delegate gets its own collector.
    factory<StoreContract.StoreEventCollector> { StoreStateMerger() }
    viewModel {
        StoreViewDelegate(
            collector = get<StoreContract.StoreEventCollector>(),
            presenter = get<StoreContract.StoreView>(),
        )
    }
}
