/*
 * Declares the product search view model, which gets the SearchEventStream and SearchView bindings
 * resolved each time one is created.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.productdetail.ProductSearchViewModel
import app.product2.SearchContract

val ViewModelDefinition2 = module {
    viewModel {
        ProductSearchViewModel(
            collector = get<SearchContract.SearchEventStream>(),
            presenter = get<SearchContract.SearchView>(),
        )
    }
}
