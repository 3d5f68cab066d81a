/*
 * Creates an ApiClient bound to the Android context that Koin was started with.
 */
package app.di

import app.api.ApiClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ClientProvider: Scope.(ParametersHolder) -> Any = {
    ApiClient(androidContext())
}
