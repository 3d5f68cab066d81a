/*
 * A login request for Azure B2C whose properties map is always empty.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.GenericLoginRequest

internal class AzureB2CLoginRequest : GenericLoginRequest {
    override val properties: Map<String, String>
        get() = mapOf()
}
