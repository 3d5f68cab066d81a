/*
 * Builds the session environment data source from the scope's Context and wraps it for coroutines.
 * It names the default preferences from a string resource and the override preferences as
 * PrestoQOverride. It also maps extra environment keys to string-array and resource-array
 * resources.
 */
package app.di

import android.content.Context
import com.x99only.mobileapp.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import sessionenv.SessionEnvDataSource
import app.session2.WrappedCoroutinesSessionEnvDataSource

fun Scope.environmentDataSourceDefinition(): WrappedCoroutinesSessionEnvDataSource {
    // The data source gets the Context resolved by get(), while the default prefs name is read
    // through androidContext(); both come from the Koin scope.
    val context: Context = get()
    return WrappedCoroutinesSessionEnvDataSource(
        SessionEnvDataSource(
            context = context,
            defaultPrefsName = androidContext().getString(R.string.swiftly_framework_app_normal_prefs),
            additionalEnvStringArrayExtras = mapOf(
                "nnco_legacy_subscription_key" to R.array.nnco_legacy_subscription_keys,
                "nnco_legacy_url" to R.array.nnco_legacy_urls
            ),
            additionalEnvResourceArrayExtras = mapOf(
                "azureb2c_authority_config" to R.array.swiftly_azureb2c_client_config_resources,
                "azureb2c_scopes" to R.array.swiftly_azureb2c_client_scopes
            ),
            overridePrefsName = "PrestoQOverride"
        )
    )
}
