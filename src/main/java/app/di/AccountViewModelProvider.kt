package app.di

import app.preferences.PreferencesContract.PreferencesView
import app.settings.PreferencesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The view model receives only the PreferencesView resolved from the scope.
 */
val AccountViewModelProvider: Scope.(ParametersHolder) -> Any = {
    PreferencesViewModel(
        get<PreferencesView>()
    )
}
