/*
 * Koin definition that returns a new InitialRoute event collector from its factory function,
 * taking nothing from the scope and ignoring any parameters.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EventCollectorDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return InitialRoute.createEventCollector()
	}
}
