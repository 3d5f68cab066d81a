/*
 * Extension functions start the create-profile, login and reset-password flows on any
 * IdentitySyncDataSource using Azure B2C request objects. The two createForAzureB2C overloads
 * build an AzureB2CIdentitySyncDataSourceImpl and differ only in where the scopes come from: one
 * takes them as an argument, the other reads a string-array resource.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.ui.android.R

/**
 * When the receiver is AzureB2CIdentitySyncDataSourceImpl, the request object is not read, and the
 * authority config alone picks the flow.
 */
fun IdentitySyncDataSource.azureB2CCreateProfile(
    contextualData: Map<String, Any> = mapOf()
) {
    createProfile(
        AzureB2CCreateProfileRequest(),
        contextualData
    )
}

fun IdentitySyncDataSource.azureB2CLogin(
    contextualData: Map<String, Any> = mapOf()
) {
    login(
        AzureB2CLoginRequest(),
        contextualData
    )
}

fun IdentitySyncDataSource.azureB2CResetPassword(
    contextualData: Map<String, Any> = mapOf()
) {
    resetPassword(
        AzureB2CResetPasswordRequest(),
        contextualData
    )
}

fun IdentitySyncDataSource.Companion.createForAzureB2C(
    scopes: Array<String>,
    authorityConfig: AzureB2CAuthorityConfig,
    baseIdentitySyncDataSource: IdentitySyncDataSource,
    userProfileDataSource: UserProfileDataSource,
    msalAppInterface: MSALAppInterface
): IdentitySyncDataSource {
    return AzureB2CIdentitySyncDataSourceImpl(
        scopes = scopes,
        authorityConfig = authorityConfig,
        baseIdentitySyncDataSource = baseIdentitySyncDataSource,
        userProfileDataSource = userProfileDataSource,
        msalAppInterface = msalAppInterface
    )
}

/**
 * Resolves the scopes through the Context and then builds the same object as the overload that
 * takes scopes directly.
 */
fun IdentitySyncDataSource.Companion.createForAzureB2C(
    context: Context,
    authorityConfig: AzureB2CAuthorityConfig,
    baseIdentitySyncDataSource: IdentitySyncDataSource,
    userProfileDataSource: UserProfileDataSource,
    msalAppInterface: MSALAppInterface
): IdentitySyncDataSource {
    val resources = context.resources
    // The order of the array is kept and passed unchanged to every MSAL dispatch.
    val scopes = resources.getStringArray(
        R.array.swiftly_azureb2c_scopes
    )

    return AzureB2CIdentitySyncDataSourceImpl(
        scopes = scopes,
        authorityConfig = authorityConfig,
        baseIdentitySyncDataSource = baseIdentitySyncDataSource,
        userProfileDataSource = userProfileDataSource,
        msalAppInterface = msalAppInterface
    )
}
