package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.DefaultSettingsPresenter
import app.settings2.SettingsContract

// factory
internal val SettingsViewModelFactory: Scope.(ParametersHolder) -> DefaultSettingsPresenter = {
    DefaultSettingsPresenter(get<SettingsContract.Interactor>())
}
