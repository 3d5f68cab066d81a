/*
 * Builds an OncePresenter from two scope bindings, the AnalyticsConfig.Collector and the
 * AnalyticsConfig.Presenter, resolving both on every invocation and ignoring request parameters.
 */
package app.di

import login.AnalyticsConfig
import login.OncePresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefinition3 : Function2<Scope, ParametersHolder, OncePresenter> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): OncePresenter {
        val loadAuth = scope.get<AnalyticsConfig.Collector>()
        return OncePresenter(
            collector = loadAuth,
            presenter = scope.get<AnalyticsConfig.Presenter>()
        )
    }
}
