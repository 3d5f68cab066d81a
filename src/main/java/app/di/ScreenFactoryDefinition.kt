/*
 * Satisfies ScanPreparationContract.Dependencies by returning the scope's IdentityFacade binding
 * itself, so that type must implement the contract; no new object is created.
 */
package app.di

import app.identity.IdentityFacade
import app.session3.ScanPreparationContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScreenFactoryDefinition : Function2<Scope, ParametersHolder, ScanPreparationContract.Dependencies> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ScanPreparationContract.Dependencies {
        return scope.get<IdentityFacade>()
    }
}
