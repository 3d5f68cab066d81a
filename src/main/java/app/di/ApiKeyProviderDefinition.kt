/*
 * Koin definition that resolves a Keyed from the scope and wraps it in DelegatingStringProvider,
 * which then serves as the SessionAuthSource.
 */
package app.di

import app.network2.SessionAuthSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ApiKeyProviderDefinition : Function2<Scope, ParametersHolder, SessionAuthSource> {
    override fun invoke(`$this$single`: Scope, it: ParametersHolder): SessionAuthSource =
        DelegatingStringProvider(delegate = `$this$single`.get())
}
