/*
 * A profile-update entry point with contextualData defaulting to an empty map.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

interface AzureB2CUpdateProfileInterface {
    fun updateProfile(userId: String, contextualData: Map<String, Any> = mapOf())
}
