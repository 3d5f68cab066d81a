package app.di

import login.AnalyticsConfig
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Koin factory that resolves the IdentityFacade and serves it as the auto-login interactor.
 */
internal object DhResolverFactory : Function2<Scope, ParametersHolder, AnalyticsConfig.Interactor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): AnalyticsConfig.Interactor =
        `$this$factory`.get<IdentityFacade>()
}
