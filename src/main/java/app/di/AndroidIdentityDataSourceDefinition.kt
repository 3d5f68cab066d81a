/*
 * Supplies a Koin definition that builds the Android identity data source from the resolved
 * Context, ServiceFactory and token serializer, and sends token requests to a fixed OAuth path.
 */
package app.di

import android.content.Context
import app.network2.ServiceFactory
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.android.createAndroidIdentityDataSource

internal val AndroidIdentityDataSourceDefinition: SingleDefinition<Any> = {
    IdentityDataSource.createAndroidIdentityDataSource(
        context = get<Context>(),
        network = get<ServiceFactory>(),
        oauthPath = "oauth/api/v4.0/users/token",
        serializer = get<TokenData.Serializer>(),
    )
}
