/*
 * Creates the initial-route view model from the scope's event collector and presenter, passed in
 * that order.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.ui.android.rx.InitialRouteViewModel
import org.koin.core.scope.Scope

fun Scope.initialRouteViewModel(): InitialRouteViewModel = InitialRouteViewModel(
    get<InitialRoute.EventCollector>(),
    get<InitialRoute.Presenter>()
)
