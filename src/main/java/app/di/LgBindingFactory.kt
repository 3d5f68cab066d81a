/*
 * Koin factory that returns the scope's IdentityFacade as
 * NotificationPreferencesContract.PreferencesDataSource, so that interface is served by the same
 * facade binding.
 */
package app.di

import app.settings.NotificationPreferencesContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LgBindingFactory : Function2<Scope, ParametersHolder, NotificationPreferencesContract.PreferencesDataSource> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): NotificationPreferencesContract.PreferencesDataSource =
        `$this$factory`.get<IdentityFacade>()
}
