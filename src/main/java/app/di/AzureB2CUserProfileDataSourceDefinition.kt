/*
 * Creates the Azure B2C user profile data source; androidContext() needs Koin to have been started
 * with an Android context.
 */
package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import org.koin.android.ext.koin.androidContext

public val AzureB2CUserProfileDataSourceDefinition: SingleDefinition<Any> = {
  UserProfileDataSource.createAzureB2C(androidContext())
}
