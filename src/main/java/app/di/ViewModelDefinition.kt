/*
 * Koin definition that builds a UgPresenter whose events and interactor are each resolved from the
 * scope by the types of their parameters.
 */
package app.di

import app.ug.UgPresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ViewModelDefinition : Function2<Scope, ParametersHolder, UgPresenter> {
    override fun invoke(`$this$viewModel`: Scope, it: ParametersHolder): UgPresenter =
        UgPresenter(events = `$this$viewModel`.get(), interactor = `$this$viewModel`.get())
}
