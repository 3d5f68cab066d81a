/*
 * Registers the initial-route and analytics-config types as Koin factories, so a new object is
 * built on each injection. Some bindings name a definition directly, and others wrap it in a
 * lambda.
 */
package app.di

import login.AnalyticsConfig
import login.OncePresenter
import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.ui.android.rx.InitialRouteViewModel
import org.koin.dsl.module

val InitialRouteModule = module {

    // The auto-login presenter is rebuilt on every injection.
    factory<AnalyticsConfig.Presenter>(definition = AnalyticsPresenterDeclaration)
    factory<InitialRouteViewModel> { initialRouteViewModel() }
    // The lambda passes the Koin scope and the injection parameters straight to the definition.
    // The next two bindings do the same, but they fix the bound type with a cast instead of a type
    // argument.
    factory<OncePresenter> { ViewModelDefinition3(this, it) }
    factory { InitialRouteEventCollectorFactory(this, it) as InitialRoute.EventCollector }
    factory { InitialRoutePresenterFactory(this, it) as InitialRoute.Presenter }
    factory<AnalyticsConfig.Collector>(definition = DefaultHandlerFactory)
    factory<AnalyticsConfig.Interactor>(definition = DhResolverFactory)

} // end module
