/*
 * Koin factory that returns a new ErrorStateMachine on each invocation and takes nothing from the
 * scope or the parameters.
 */
package app.di

import app.product2.ErrorStateMachine
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object EmptyLdFactory : Function2<Scope, ParametersHolder, ErrorStateMachine> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ErrorStateMachine = ErrorStateMachine()
}
