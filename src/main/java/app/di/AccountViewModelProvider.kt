/*
 * Koin definition that builds a PreferencesViewModel around the PreferencesView resolved from the
 * scope, ignoring parameters.
 */
package app.di

import app.settings.NotificationPreferencesContract.PreferencesView
import app.settings.PreferencesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AccountViewModelProvider: Scope.(ParametersHolder) -> PreferencesViewModel = {
    PreferencesViewModel(
        get<PreferencesView>()
    )
}
