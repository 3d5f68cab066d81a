/*
 * Supplies the factory that gives callers an MSALAppInterface backed by MSALAppInterfaceImpl. It
 * also holds the message markers checked in sign-in callbacks and the names of the cache files the
 * data store opens.
 */
@file:JvmName("MSALAppInterfaceKt")

package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context

fun MSALAppInterface.Companion.createAzureB2C(context: Context): MSALAppInterface = MSALAppInterfaceImpl(context)

internal const val B2C_PASSWORD_CHANGE = "AADB2C90118"
internal const val B2C_ALREADY_SIGNED_IN = "already signed in"

internal const val MSAL_ACCOUNT_CREDENTIAL_CACHE_FILE_NAME = "com.microsoft.identity.client.account_credential_cache"
internal const val MSAL_SINGLE_ACCOUNT_CREDENTIAL_CACHE_FILE_NAME =
    "com.microsoft.identity.client.single_account_credential_cache"
