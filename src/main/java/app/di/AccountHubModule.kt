package app.di

import accountflow.AccountContract
import accountflow.AccountViewModel
import app.identity.IdentityFacade
import org.koin.dsl.module

/**
 * The account hub (NNCOAccountFragment): its view model over the account presenter, which works on
 * the one IdentityFacade as the account repository.
 */
val AccountHubModule = module {
    factory<AccountViewModel>(definition = SingleInteractorViewModelFactory)
    factory<AccountContract.AccountViewActions>(definition = NetworkErrorWrapperFactory)
    factory<AccountContract.AccountRepository> { get<IdentityFacade>() }
}
