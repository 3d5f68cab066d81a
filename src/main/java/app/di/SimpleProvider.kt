/*
 * Returns a new SimpleStore each time it runs, taking nothing from the scope.
 */
package app.di

import app.local.SimpleStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SimpleProvider: Scope.(ParametersHolder) -> Any = { SimpleStore() }
