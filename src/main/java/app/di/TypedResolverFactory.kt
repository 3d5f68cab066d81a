/*
 * Resolves the SessionGateway binding and hands it out as a SessionSource, so both types map to
 * what that binding yields. A gateway lacking SessionSource fails the cast.
 */
package app.di

import analytics.hooks.SessionSource
import app.session3.SessionGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TypedResolverFactory : Function2<Scope, ParametersHolder, SessionSource> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SessionSource = scope.get<SessionGateway>(
        SessionGateway::class,
        null,
    ) as SessionSource
}
