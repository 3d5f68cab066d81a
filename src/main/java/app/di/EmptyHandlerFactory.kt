/*
 * Produces a new StoreDirectoryEventMerger on every call without consulting the scope or the
 * parameter holder.
 */
package app.di

import app.session.rx.StoreDirectoryEventMerger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmptyHandlerFactory : Function2<Scope, ParametersHolder, StoreDirectoryEventMerger> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): StoreDirectoryEventMerger = StoreDirectoryEventMerger()
}
