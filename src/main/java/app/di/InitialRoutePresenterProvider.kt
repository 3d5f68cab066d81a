/*
 * Creates the InitialRoute presenter with createPresenter, handing it the InitialRoute.Interactor
 * resolved from the current scope.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.app.rx.InitialRoute.Interactor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val InitialRoutePresenterProvider: Scope.(ParametersHolder) -> Any = {
    InitialRoute.createPresenter(get<Interactor>())
}
