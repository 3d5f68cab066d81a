/*
 * Creates TenantIdPrefs from the Android context registered with Koin, ignoring the parameters.
 */
package app.di

import app.identity.TenantIdPrefs
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ContextStoreProvider: Scope.(ParametersHolder) -> Any = {
    TenantIdPrefs(androidContext())
}
