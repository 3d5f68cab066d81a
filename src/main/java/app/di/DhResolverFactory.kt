package app.di

import app.analytics.AnalyticsConfig
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Koin factory that resolves the IdentityFacade and serves it as the analytics hooks.
 */
internal object DhResolverFactory : Function2<Scope, ParametersHolder, AnalyticsConfig.Hooks> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): AnalyticsConfig.Hooks =
        `$this$factory`.get<IdentityFacade>()
}
