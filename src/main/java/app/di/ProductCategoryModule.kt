package app.di

import app.product2.ProductContract
import app.product2.ProductStateMerger
import org.koin.dsl.module

/**
 * The category screens' (home deals, merchandized category) presenter chain: each fragment gets its
 * own wrapper over a new presenter, which talks to the products interactor (IdentityFacade).
 */
val ProductCategoryModule = module {
    factory { loginViewModel() }
    factory<ProductContract.ProductPresenter>(definition = ErrorHandlingInteractorFactory)
    factory<ProductContract.ProductStateMerging> { ProductStateMerger() }
    factory<ProductContract.ProductInteractor>(definition = OInteractorResolver)
}
