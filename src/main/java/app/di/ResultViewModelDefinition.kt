package app.di

import app.rewards.RewardsContract
import app.rewards.SignInViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import presentation.RewardsViewSignInPresenter

object ResultViewModelDefinition : Function2<Scope, ParametersHolder, SignInViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SignInViewModel {
        // The view is taken from the scope's RewardsContract.RewardsView binding, as the view
        // model's presenter. Request
        // parameters are ignored.
        return SignInViewModel(
            presenter = RewardsViewSignInPresenter(scope.get<RewardsContract.RewardsView>())
        )
    }
}
