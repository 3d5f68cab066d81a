/*
 * Koin definition that builds a ReadyOncePresenter from the scope's default SearchListener and
 * SearchView bindings, each resolved by type with no qualifier or parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.productdetail.ReadyOncePresenter
import app.product2.SearchContracts

object AccountViewModelDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return ReadyOncePresenter(
			scope.get<SearchContracts.SearchListener>(
				null,
				null
			),
			scope.get<SearchContracts.SearchView>(
				null,
				null
			)
		)
	}
}
