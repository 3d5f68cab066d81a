/*
 * Koin factory that returns the scope's IdentityFacade as SettingsContract.SettingsEvents; this
 * compiles because the facade implements that interface.
 */
package app.di

import app.settings2.SettingsContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object MgResolverFactory : Function2<Scope, ParametersHolder, SettingsContract.SettingsEvents> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): SettingsContract.SettingsEvents =
        `$this$factory`.get<IdentityFacade>()
}
