/*
 * Starts login, create-profile, verify, reset-password and profile sync or update work, each
 * taking an extras map that defaults to empty, and exposes SessionState values through
 * syncEventFlow.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.VerifyPhoneRequest
import kotlinx.coroutines.flow.Flow
import session.SessionState

interface IdentitySyncDataSource {
    /**
     * Each emitted SessionState can be read with the DataModelExt helpers, such as
     * loginRequestExtra, and compared against the TYPE_ companion values.
     */
    fun syncEventFlow(): Flow<SessionState>

    fun syncProfile(
        userId: String,
        extras: Map<String, Any?> = emptyMap()
    )

    fun updateProfile(
        userId: String,
        extras: Map<String, Any?> = emptyMap()
    )

    fun login(
        loginRequest: LoginRequest,
        extras: Map<String, Any?> = emptyMap()
    )

    fun createProfile(
        createProfileRequest: CreateProfileRequest,
        extras: Map<String, Any?> = emptyMap()
    )

    fun verifyProfile(
        verifyPhoneRequest: VerifyPhoneRequest,
        extras: Map<String, Any?> = emptyMap()
    )

    fun resetPassword(
        resetPasswordRequest: ResetPasswordRequest,
        extras: Map<String, Any?> = emptyMap()
    )

    companion object
}
