/*
 * Phone verification request with profile fields; smsCode and transientOpaqueId are non-null here,
 * though they are nullable on UserProfile.
 */
package com.caltano.feature.identity

interface VerifyPhoneRequest {
    val associateCode: String?
    val email: String
    val emailOptIn: Boolean?
    val firstName: String
    val lastName: String
    val password: String?
    val phoneNumber: String
    val smsCode: String
    val smsOptIn: Boolean?
    val termsOptIn: Boolean?
    val transientOpaqueId: String

    companion object
}
