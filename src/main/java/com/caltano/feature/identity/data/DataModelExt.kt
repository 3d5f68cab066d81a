/*
 * Reads typed request extras from a SessionState, each as a nullable type, and defines the extra
 * keys and session type numbers as companion extensions.
 */
package com.caltano.feature.identity.data

import app.session.getExtra
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.VerifyPhoneRequest
import session.SessionState

fun SessionState.loginRequestExtra(): LoginRequest? {
    return getExtra(SessionState.EXTRA_LOGIN_REQUEST)
}

fun SessionState.createProfileRequestExtra(): CreateProfileRequest? {
    return getExtra(SessionState.EXTRA_CREATE_PROFILE_REQUEST)
}

fun SessionState.verifyPhoneRequest(): VerifyPhoneRequest? {
    return getExtra(SessionState.EXTRA_VERIFY_PHONE_REQUEST)
}

fun SessionState.isBiometricSetUpRequestedAfterLogin(): Boolean {
    // An absent or non-Int extra yields false, and only the value 1 counts as a login source.
    val value: Int? = getExtra<Any>(SessionState.EXTRA_BIOMETRIC_SETUP_SOURCE) as? Int
    return value != null && value == SessionState.EXTRA_VALUE_LOGIN_BIOMETRIC_SOURCE
}

val SessionState.Companion.EXTRA_LOGIN_REQUEST
    get() = "extra_login_request"

val SessionState.Companion.EXTRA_BIOMETRIC_SETUP_SOURCE
    get() = "extra_biometric_setup_source"

val SessionState.Companion.EXTRA_VALUE_LOGIN_BIOMETRIC_SOURCE
    get() = 1

val SessionState.Companion.EXTRA_CREATE_PROFILE_REQUEST
    get() = "extra_create_profile_request"

val SessionState.Companion.EXTRA_VERIFY_PHONE_REQUEST
    get() = "extra_verify_phone_request"

/**
 * 29448 is 0x7308, so the login, create-profile and verify types (29448, 29449, 29450) equal the
 * IDENTITY_SYNC_TYPE constants, while reset password is 29451 and has no such constant.
 */
val SessionState.Companion.TYPE_LOGIN
    get() = 29448

val SessionState.Companion.TYPE_CREATE_PROFILE
    get() = TYPE_LOGIN + 1

val SessionState.Companion.TYPE_VERIFY_IDENTITY
    get() = TYPE_CREATE_PROFILE + 1

val SessionState.Companion.TYPE_RESET_PASSWORD
    get() = TYPE_VERIFY_IDENTITY + 1
