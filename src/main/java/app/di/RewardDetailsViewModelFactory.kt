package app.di

import app.loyalty.LoyaltyContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import id.RewardDetailsViewModel

// viewModel
internal val IdViewModelFactory: Scope.(ParametersHolder) -> RewardDetailsViewModel = {
    RewardDetailsViewModel(get<LoyaltyContract.LoyaltyView>())
}
