/*
 * Koin definition that builds an AdContextOverrideStore from the application context given by
 * androidContext() and the fixed namespace "swiftly_ads_context". androidContext() throws if Koin
 * was started without an Android context.
 */
package app.di

import app.adcontext.AdContextOverrideStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SharedPreferencesDefinition : Function2<Scope, ParametersHolder, AdContextOverrideStore> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): AdContextOverrideStore =
        AdContextOverrideStore(
            context = `$this$single`.androidContext(),
            namespace = "swiftly_ads_context",
        )
}
