/*
 * Registers Koin factories for the store map presenter and the store directory view and reducer,
 * so each injection gets a fresh object from its definition.
 */
package app.di

import app.session.rx.StoreDirectoryContract
import storedirectory.search.StoreMapPresenter
import org.koin.dsl.module

val ArticleModule = module {

    factory<StoreMapPresenter>(definition = PairInteractorViewModelFactory)
    factory<StoreDirectoryContract.StoreDirectoryView>(definition = NetworkErrorHandlerFactory)
    factory<StoreDirectoryContract.StoreDirectoryReducer>(definition = EmptyHandlerFactory)

} // end module
