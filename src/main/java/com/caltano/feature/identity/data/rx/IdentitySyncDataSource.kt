/*
 * Declares the operations that must be coordinated across the identity, session and user profile
 * data sources: login, profile creation, phone verification and password reset. Each of them
 * returns Unit and takes an optional extra map. State is exposed as a stream of SessionState
 * values. create wires the implementation to its collaborators, which include the sign-up,
 * biometric and profile data sources.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.VerifyPhoneRequest
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import session.SessionState
import time.SystemTimeProvider
import io.reactivex.Observable

/**
 * Cross module interface that defines a few operations that
 * require synchronization between identity data source,
 * session data source and user profile data source
 */
interface IdentitySyncDataSource {
    /**
     * None of the action methods below return a value, so this stream is the only output this
     * interface declares.
     */
    fun syncEventObservable(): Observable<SessionState>

    /**
     * extra defaults to an empty map here and in the three methods below.
     */
    fun login(request: LoginRequest, extra: Map<String, Any> = emptyMap())

    fun createProfile(request: CreateProfileRequest, extra: Map<String, Any> = emptyMap())

    fun verifyProfile(request: VerifyPhoneRequest, extra: Map<String, Any> = emptyMap())

    fun resetPassword(request: ResetPasswordRequest, extra: Map<String, Any> = emptyMap())

    companion object {
        // systemTimeProvider defaults to SystemTimeProvider.Default; pass a different provider to
        // control the clock the implementation sees.
        fun create(
            baseUrlAuthority: SessionAuthSource,
            network: ServiceFactory,
            signUpDataSource: SignUpDataSource,
            identityDataSource: IdentityDataSource,
            biometricDataSource: BiometricDataSource,
            jwtDecoder: SwiftlyJwtDecoder,
            userProfileDataSource: UserProfileDataSource,
            systemTimeProvider: SystemTimeProvider = SystemTimeProvider.Default
        ): IdentitySyncDataSource = IdentitySyncDataSourceImpl(
            baseUrlAuthority = baseUrlAuthority,
            network = network,
            signUpDataSource = signUpDataSource,
            identityDataSource = identityDataSource,
            biometricDataSource = biometricDataSource,
            userProfileDataSource = userProfileDataSource,
            jwtDecoder = jwtDecoder,
            systemTimeProvider = systemTimeProvider
        )
    }
}
