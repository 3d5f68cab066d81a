/*
 * Koin definition that builds a ContextStore from one dependency, resolved from the scope by the
 * constructor's parameter type.
 */
package app.di

import app.store.ContextStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ContextStoreDefinition : Function2<Scope, ParametersHolder, ContextStore> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): ContextStore =
        ContextStore(`$this$single`.get())
}
