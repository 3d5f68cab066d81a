/*
 * Request carrying a code type, with constants for email and phone verification.
 */
package com.caltano.feature.identity

interface ResendCodeRequest {
    val type : String
    companion object {
        const val TYPE_EMAIL = "EMAIL_VERIFICATION"
        const val TYPE_PHONE = "PHONE_VERIFICATION"
    }
}
