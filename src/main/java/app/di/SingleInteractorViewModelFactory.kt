/*
 * Creates an AccountViewModel around the scope's unqualified AccountContract.AccountViewActions
 * binding. Nothing else is injected and the passed parameters are not read.
 */
package app.di

import accountflow.AccountContract
import accountflow.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleInteractorViewModelFactory : Function2<Scope, ParametersHolder, AccountViewModel> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): AccountViewModel = AccountViewModel(
        scope.get(AccountContract.AccountViewActions::class, null),
    )
}
