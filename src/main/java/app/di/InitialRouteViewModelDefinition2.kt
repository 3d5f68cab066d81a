/*
 * Koin definition that constructs InitialRouteViewModel from the default
 * InitialRoute.EventCollector and InitialRoute.Presenter bindings in the scope, ignoring any
 * parameters passed in.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.ui.android.rx.InitialRouteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InitialRouteViewModelDefinition2 : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return InitialRouteViewModel(
			scope.get<InitialRoute.EventCollector>(
				null,
				null
			),
			scope.get<InitialRoute.Presenter>(
				null,
				null
			)
		)
	}
}
