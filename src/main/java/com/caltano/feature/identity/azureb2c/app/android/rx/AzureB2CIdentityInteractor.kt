/*
 * Adds a factory on the interactor companion that wraps a base identity interactor in the Azure
 * B2C implementation, using the given sync data source.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource

fun IdentityInteractor.Companion.createAzureB2C(identitySyncDataSource: IdentitySyncDataSource, baseIdentityInteractor: IdentityInteractor): IdentityInteractor {
    return AzureB2CIdentityInteractorImpl(identitySyncDataSource, baseIdentityInteractor)
}
