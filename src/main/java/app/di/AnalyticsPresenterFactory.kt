package app.di

import analytics.AnalyticsConfig
import analytics.AnalyticsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val AnalyticsPresenterDeclaration: Scope.(ParametersHolder) -> AnalyticsPresenter = { it: ParametersHolder ->
    AnalyticsPresenter(get<AnalyticsConfig.Interactor>())
}
