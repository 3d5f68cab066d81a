/*
 * Creates a new DefaultAnalyticsHandler on each invocation and takes nothing from the scope or the
 * passed parameters.
 */
package app.di

import login.DefaultAnalyticsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultHandlerFactory : Function2<Scope, ParametersHolder, DefaultAnalyticsHandler> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): DefaultAnalyticsHandler = DefaultAnalyticsHandler()
}
