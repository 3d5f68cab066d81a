/*
 * Creates the Azure B2C MSAL app interface from the scope's Android Context through the
 * createAzureB2C factory, exposed as Any.
 */
package app.di

import android.content.Context
import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAppInterface
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AzureB2CAppProvider: Scope.(ParametersHolder) -> Any = {
    MSALAppInterface.createAzureB2C(get<Context>())
}
