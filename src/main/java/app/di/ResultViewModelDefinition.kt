package app.di

import app.rewards.RewardsContract
import app.rewards.SignInViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResultViewModelDefinition : Function2<Scope, ParametersHolder, SignInViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SignInViewModel {
        // The view is taken from the scope's RewardsContract.RewardsView binding. Request
        // parameters are ignored.
        return SignInViewModel(
            viewFactory = scope.get<RewardsContract.RewardsView>()
        )
    }
}
