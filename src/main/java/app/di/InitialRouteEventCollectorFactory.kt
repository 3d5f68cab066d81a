/*
 * Returns the event collector from InitialRoute.createEventCollector without reading the scope or
 * the parameters. Because it is typed as Any, consumers must cast it.
 */
package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitialRouteEventCollectorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any = InitialRoute.createEventCollector()
}
