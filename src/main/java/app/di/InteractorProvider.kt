/*
 * Creates a new ProductSearchPresenter for each SearchView request, wired to whatever
 * SearchInteractor is bound.
 */
package app.di

import org.koin.dsl.module
import app.product2.ProductSearchPresenter
import app.product2.SearchContract

val InteractorProvider = module {
    factory<SearchContract.SearchView> {
        ProductSearchPresenter(
            interactor = get<SearchContract.SearchInteractor>(),
        )
    }
}
