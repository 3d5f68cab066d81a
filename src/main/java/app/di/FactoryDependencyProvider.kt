/*
 * Resolves AdsMenuActions to the bound IdentityFacade on each lookup, so the facade must already
 * be registered.
 */
package app.di

import app.ads.AdsMenuContract
import app.identity.IdentityFacade
import org.koin.core.module.Module
import org.koin.dsl.module

val FactoryDependencyProvider: Module = module {

    factory<AdsMenuContract.AdsMenuActions> {
        get<IdentityFacade>()
    }
}
