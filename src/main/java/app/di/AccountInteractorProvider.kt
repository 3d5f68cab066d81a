/*
 * Koin definition lambda that builds a PreferencesPresenter from the PreferencesDataSource
 * resolved in the current scope, ignoring its parameters.
 */
package app.di

import app.settings.NotificationPreferencesContract.PreferencesDataSource
import app.settings.PreferencesPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AccountInteractorProvider: Scope.(ParametersHolder) -> PreferencesPresenter = {
    PreferencesPresenter(
        get<PreferencesDataSource>()
    )
}
