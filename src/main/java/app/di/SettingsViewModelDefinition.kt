package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.settings2.SettingsContract
import app.settings2.SettingsViewModel

// viewModel
internal val StoresLookup: Scope.(ParametersHolder) -> SettingsViewModel = {
    SettingsViewModel(get<SettingsContract.SettingsPresenter>())
}
