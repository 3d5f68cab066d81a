/*
 * Request holding the email address for a password reset.
 */
package com.caltano.feature.identity

interface ResetPasswordEmailRequest {
    val email: String

    companion object
}
