/*
 * Supplies an AppContextSource that wraps the Android Context bound in the scope without a
 * qualifier. The parameter holder is unused.
 */
package app.di

import android.content.Context
import app.address.AppContextSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextProviderFactory : Function2<Scope, ParametersHolder, AppContextSource> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): AppContextSource = AppContextSource(
        scope.get(Context::class, null),
    )
}
