/*
 * Binds the sign-in view model and the rewards view as Koin factories, so no instance is shared.
 */
package app.di

import app.rewards.RewardsContract
import app.rewards.SignInViewModel
import org.koin.dsl.module

val ContentModule2 = module {

    factory<SignInViewModel>(definition = ResultViewModelDefinition)
    // The lambda calls its definition with no arguments, so injection parameters are not passed to
    // it.
    factory<RewardsContract.RewardsView> { networkErrorHandlerDefinition() }

} // end module
