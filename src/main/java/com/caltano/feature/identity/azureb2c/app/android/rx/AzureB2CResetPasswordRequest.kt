/*
 * A reset-password request whose new password and token default to empty strings, which
 * AzureB2CIdentitySyncDataSourceImpl.resetPassword never reads.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.ResetPasswordRequest

internal class AzureB2CResetPasswordRequest(
    override val newPassword: String = "",
    override val token: String = ""
) : ResetPasswordRequest
