package app.di

import app.product2.SearchContract
import app.productdetail.ProductSearchViewModel
import org.koin.dsl.module

/**
 * Loads three other Koin modules together with this one, and adds a factory for the search
 * interactor.
 */
val SubscriptionModule = module {

    includes(ViewModelDefinition2, InteractorProvider, DefaultServiceProvider)
    factory<SearchContract.SearchInteractor>(definition = ResultFactory)

} // end module
