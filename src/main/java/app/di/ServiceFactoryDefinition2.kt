/*
 * Koin definition that returns a new SearchStateMerger on each invocation, taking no dependencies
 * from the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.product2.SearchStateMerger

object ServiceFactoryDefinition2 : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return SearchStateMerger()
	}
}
