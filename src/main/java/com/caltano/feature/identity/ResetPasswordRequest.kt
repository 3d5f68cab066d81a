/*
 * Request pairing a reset token with the new password.
 */
package com.caltano.feature.identity

interface ResetPasswordRequest {
    val token: String
    val newPassword: String

    companion object
}
