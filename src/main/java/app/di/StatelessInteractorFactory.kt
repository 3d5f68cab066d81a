/*
 * Koin factory that returns a new ErrorStateMerger on each call, built with its no-argument
 * constructor and no scope lookups.
 */
package app.di

import app.product2.ErrorStateMerger
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object StatelessInteractorFactory : Function2<Scope, ParametersHolder, ErrorStateMerger> {
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder,
    ): ErrorStateMerger =
        ErrorStateMerger()
}
