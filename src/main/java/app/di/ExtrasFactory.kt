package app.di

import app.identity.IdentityFacade
import org.koin.core.module.Module
import org.koin.dsl.module
import app.session.rx.StoreDirectoryContract
import app.session.rx.StoreSearchContract

val ExtrasFactory: Module = module {
    // A new lookup on each request, but it returns the IdentityFacade binding as the store search
    // repository.
    factory<StoreSearchContract.StoreSearchRepository> {
        get<IdentityFacade>()
    }
    // The store directory presenter's api is the same IdentityFacade binding.
    factory<StoreDirectoryContract.StoreDirectoryApi> { ResolvingProvider(this, it) as StoreDirectoryContract.StoreDirectoryApi }
}
