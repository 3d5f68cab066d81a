package app.di

import app.loyalty.LoyaltyContract
import app.loyalty.LoyaltyPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val LoyaltyPresenterFactory: Scope.(ParametersHolder) -> LoyaltyPresenter = {
    LoyaltyPresenter(get<LoyaltyContract.LoyaltyApi>(), true)
}
