package app.di

import app.identity.IdentityFacade
import org.koin.core.module.Module
import org.koin.dsl.module
import app.session.rx.StoreSearchContract

val ExtrasFactory: Module = module {
    // A new lookup on each request, but it returns the IdentityFacade binding as the store search
    // repository.
    factory<StoreSearchContract.StoreSearchRepository> {
        get<IdentityFacade>()
    }
}
