/*
 * Presents the scope's SessionGateway binding as Keyed through a cast, which throws
 * ClassCastException when the gateway does not implement Keyed.
 */
package app.di

import app.session3.SessionGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.Keyed

internal object TypedHandlerFactory : Function2<Scope, ParametersHolder, Keyed> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Keyed = scope.get<SessionGateway>(
        SessionGateway::class,
        null,
    ) as Keyed
}
