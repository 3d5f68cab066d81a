/*
 * Builds, as a single, the Azure B2C identity sync data source. It blocks to read the current
 * environment from the environment store and maps it to a SwiftlyEnv. That env selects the scopes
 * string array and five named policy adapters, which are combined into an authority config. The
 * config goes to createForAzureB2C along with the base sync source, the profile source and the
 * MSAL interface. The declared type is Any, so consumers get whatever that call returns.
 */
package app.di

import android.content.Context
import azureb2c.createAzureB2CAdapter
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CAuthorityConfig
import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAppInterface
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2c
import com.caltano.feature.identity.azureb2c.app.android.rx.createForAzureB2C
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.android.EnvMappers
import com.caltano.framework.app.SwiftlyEnv
import app.session3.EnvironmentStore
import envvalues.envValue
import logging.logError
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.reactivex.schedulers.Schedulers

// single
internal val StoreSearchResultsFactory: Scope.(ParametersHolder) -> Any = {
    val appEnvDataSource = get<EnvironmentStore>()
    val userProfileDataSource = get<UserProfileDataSource>()
    val baseIdentitySyncDataSource = get<IdentitySyncDataSource>()
    val msalAppInterface = get<MSALAppInterface>()
    val context: Context = androidContext()
    // A failed lookup is logged and then fails the cast below
    val env = try {
        // blockingGet waits on the calling thread until the environment emits. subscribeOn only
        // moves the upstream work onto the IO scheduler, so whichever caller first resolves this
        // single is blocked.
        appEnvDataSource.environmentState()
            .subscribeOn(Schedulers.io())
            .map(EnvMappers.TO_SWIFTLY_ENV)
            .blockingGet()
    } catch (e: Throwable) {
        logError(e, "attempted to fetch current env")
        // Returning the throwable makes the SwiftlyEnv cast throw a ClassCastException. Resolution
        // then fails with that cast error, and the original cause is seen only in the log.
        e
    } as SwiftlyEnv
    val scopes = context.resources.getStringArray((envValue(env, "azureb2c_scopes") as Number).toInt())
    val defaultPolicy = env.createAzureB2CAdapter(context, "default")
    val loginPolicy = env.createAzureB2CAdapter(context, "login")
    val createPolicy = env.createAzureB2CAdapter(context, "create")
    val resetPasswordPolicy = env.createAzureB2CAdapter(context, "reset_password")
    val updateProfilePolicy = env.createAzureB2CAdapter(context, "update_profile")
    IdentitySyncDataSource.createForAzureB2C(
        scopes,
        AzureB2CAuthorityConfig.createAzureB2c(
            defaultPolicy,
            loginPolicy,
            createPolicy,
            resetPasswordPolicy,
            updateProfilePolicy
        ),
        baseIdentitySyncDataSource,
        userProfileDataSource,
        msalAppInterface
    )
}
