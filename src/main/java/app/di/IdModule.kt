/*
 * Binds the reward details view model and the loyalty API and view as Koin factories, so each
 * injection creates a new object.
 */
package app.di

import id.RewardDetailsViewModel
import app.loyalty.LoyaltyContract
import org.koin.dsl.module

val IdModule = module {

    factory<RewardDetailsViewModel>(definition = IdViewModelFactory)
    factory<LoyaltyContract.LoyaltyApi>(definition = ErrorResponseLookup)
    factory<LoyaltyContract.LoyaltyView>(definition = LoyaltyPresenterFactory)

} // end module
