package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.settings2.SettingsPresenterImpl
import app.settings2.SettingsContract

// factory
internal val SettingsViewModelFactory: Scope.(ParametersHolder) -> SettingsPresenterImpl = {
    SettingsPresenterImpl(get<SettingsContract.SettingsEvents>())
}
