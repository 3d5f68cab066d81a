package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Result is typed Any; the presenter is built from the scope's InitialRoute.Interactor binding.
 */
internal object InitialRoutePresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any = InitialRoute.createPresenter(scope.get(InitialRoute.Interactor::class, null))
}
