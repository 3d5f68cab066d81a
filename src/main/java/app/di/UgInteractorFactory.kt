/*
 * Koin factory that builds a UgViewModel, taking its interactor from the scope by the type of the
 * constructor parameter.
 */
package app.di

import app.ug.UgViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object UgInteractorFactory : Function2<Scope, ParametersHolder, UgViewModel> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): UgViewModel =
        UgViewModel(interactor = `$this$factory`.get())
}
