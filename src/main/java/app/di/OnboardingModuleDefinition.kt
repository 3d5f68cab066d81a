/*
 * Registers the initial route view model with Koin, with its event collector and presenter bound
 * as factories.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.ui.android.rx.InitialRouteViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration

/**
 * Every lookup creates a new collector, so the view model and its presenter each receive a
 * separate InitialRouteEvents instance.
 */
internal val OnboardingModuleDefinition: ModuleDeclaration = {
    viewModel { InitialRouteViewModel(get<InitialRoute.EventCollector>(), get<InitialRoute.Presenter>()) }
    factory<InitialRoute.EventCollector> { InitialRouteEvents() }
    factory<InitialRoute.Presenter> { InitialRoutePresenter(get<InitialRoute.EventCollector>()) }
}
