/*
 * Koin definition that builds a SessionRepository from the scope's SessionContextSource and
 * SessionSource bindings, both resolved by type without a qualifier. Any parameters passed in are
 * ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.SessionRepository
import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource

object SessionDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return SessionRepository(
			scope.get<SessionContextSource>(
				null,
				null
			),
			scope.get<SessionSource>(
				null,
				null
			)
		)
	}
}
