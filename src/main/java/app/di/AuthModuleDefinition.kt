/*
 * Registers the store search view models with Koin, together with factory bindings for the
 * presenters, merge strategies, views and event merger they need. Each view model definition
 * resolves its dependencies from the factories declared here.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration
import store.search.EventMerger
import store.search.StoreSearchPresenter
import store.search.StoreSearchView
import app.session.rx.StoreSearchContract

/**
 * Each cast or type argument sets the type a factory is bound under, and lookups must ask for that
 * exact type. The store.search StoreSearchView and the contract's StoreSearchView are separate
 * bindings.
 */
internal val AuthModuleDefinition: ModuleDeclaration = {
    viewModel(definition = StoreLookup)
    viewModel(definition = RewardsLookup)
    factory<StoreSearchContract.EventMergeStrategy> { ConsentSessionFactoryDefinition(this, it) as StoreSearchContract.EventMergeStrategy }
    factory { FeedbackPresenterDefinition(this, it) as EventMerger }
    factory { CartInteractorDefinition(this, it) as StoreSearchPresenter }
    factory<StoreSearchView>(definition = SimpleFactory)
    factory { NetworkErrorHandlerDefinition2(this, it) as StoreSearchContract.StoreSearchView }
}
