/*
 * Provides an Azure B2C profile-creation request whose fields all default to empty strings or
 * false, so it can be built with no arguments.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.CreateProfileRequest

private const val EMPTY_STRING = ""

class AzureB2CCreateProfileRequest(
    override val associateCode: String? = EMPTY_STRING,
    override val email: String = EMPTY_STRING,
    override val emailOptIn: Boolean? = false,
    override val firstName: String = EMPTY_STRING,
    override val lastName: String = EMPTY_STRING,
    override val password: String = EMPTY_STRING,
    override val phoneNumber: String = EMPTY_STRING,
    override val smsOptIn: Boolean? = false,
    override val termsOptIn: Boolean? = false
) : CreateProfileRequest
