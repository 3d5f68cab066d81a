package app.di

import login.AnalyticsConfig
import login.LoginPresenter as AnalyticsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val AnalyticsPresenterDeclaration: Scope.(ParametersHolder) -> AnalyticsPresenter = { it: ParametersHolder ->
    AnalyticsPresenter(get<AnalyticsConfig.Interactor>())
}
