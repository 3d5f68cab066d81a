/*
 * Koin factory that builds a new UgInteractorImpl on every call with its no-argument constructor.
 */
package app.di

import app.ug.UgInteractorImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object UgDefinition : Function2<Scope, ParametersHolder, UgInteractorImpl> {
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder,
    ): UgInteractorImpl = UgInteractorImpl()
}
