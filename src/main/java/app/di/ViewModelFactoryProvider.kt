package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.storefront.StoreContract
import app.storefront.StoreViewDelegate

val ViewModelFactoryProvider = module {
    // The delegate is kept per view model owner, with the collector and view bound when it is
    // created.
    viewModel {
        StoreViewDelegate(
            collector = get<StoreContract.StoreEventCollector>(),
            presenter = get<StoreContract.StoreView>(),
        )
    }
}
