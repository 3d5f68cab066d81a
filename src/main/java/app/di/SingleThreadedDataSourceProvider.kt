/*
 * Creates an in-memory user session context data source for InMemoryContexts.CONTEXT and returns
 * it wrapped by wrappedForCoroutines.
 */
package app.di

import session.InMemoryContexts
import session.InMemoryUserSessionContextDataSource
import app.memory.wrappedForCoroutines
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SingleThreadedDataSourceProvider: Scope.(ParametersHolder) -> Any = {
    InMemoryUserSessionContextDataSource(InMemoryContexts.CONTEXT).wrappedForCoroutines()
}
