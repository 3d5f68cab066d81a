package app.di

import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSettings
import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.ui.android.rx.InitialRouteViewModel
import org.koin.dsl.module

/**
 * Everything here is a factory, so each screen gets fresh instances and holds no state between
 * uses.
 */
val InitialRouteModule = module {

    // Settings are rebuilt on every injection, so they are read fresh each time.
    factory<AnalyticsSettings>(definition = AnalyticsSettingsDefinition)
    factory<InitialRouteViewModel> { initialRouteViewModel() }
    factory { InitialRouteEventCollectorFactory(this, it) as InitialRoute.EventCollector }
    factory { InitialRoutePresenterFactory(this, it) as InitialRoute.Presenter }
    factory<AnalyticsConfig.Handler>(definition = DefaultHandlerFactory)
    factory<AnalyticsConfig.Interactor>(definition = AnalyticsInteractorFactory)

} // end module
