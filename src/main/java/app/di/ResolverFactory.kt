/*
 * Binds RewardsPresenter to the IdentityFacade instance on every request.
 */
package app.di

import app.identity.IdentityFacade
import org.koin.dsl.module
import app.rewards.RewardsContract

val ResolverFactory = module {

    factory<RewardsContract.RewardsPresenter> {
        get<IdentityFacade>()
    }
}
