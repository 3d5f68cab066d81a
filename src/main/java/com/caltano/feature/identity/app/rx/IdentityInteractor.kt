/*
 * Declares one contract for identity work by combining session handling from SessionManager with
 * the route, login and registration interactors, then adds profile, password, sign-up and
 * biometric operations. Most operations are exposed as RxJava Completable, Single or Observable,
 * so nothing runs until a caller subscribes. Many members are restated with override to fix the
 * signatures inherited from the parent interfaces. The companion create factory wires nine
 * collaborators into IdentityInteractorImpl and returns the result typed as this interface, which
 * keeps the implementation class hidden from callers.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.ResendCodeRequest
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest
import com.caltano.feature.identity.data.rx.BiometricDataSource
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService

import swiftly.data.UserFocus

import app.session3.SessionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import session.SessionInfo
import session.UserSessionContext

import java.util.concurrent.TimeUnit

import javax.crypto.Cipher

/**
 * Extends SessionManager and four nested Interactor contracts, so a single object can be handed to
 * each of those consumers.
 */
interface IdentityInteractor : SessionManager, InitialRoute.Interactor, Login.Interactor, RegisterEmail.Interactor,
    RegisterUser.Interactor {

    override fun anonymousUserRequestAuthenticatedAction(requestId: Int): Completable

    override fun anonymousUserAuthenticatedAction(): Single<Int>

    fun changePassword(password: String, request: UpdatePasswordRequest): Completable

    override fun clearSession(): Completable

    fun consumeSignUp(): Single<MemberPartial>

    /**
     * Returns Unit rather than an Rx type, so the call itself gives callers no completion or error
     * signal.
     */
    fun createProfile(request: CreateProfileRequest, extraProperties: Map<String, Any>)

    override fun currentBaseUrl(): Single<String>

    /**
     * The emitted Cipher has the same type that storeBiometricLogin takes as its first argument.
     */
    fun fetchBiometricsEncryptionCipher(): Single<Cipher>

    fun fetchUserEmail(): Single<String>

    fun fetchUserProfile(associateId: String, refresh: Boolean): Single<UserProfile>

    fun requestPasswordResetEmail(request: ResetPasswordEmailRequest): Completable

    fun resendCode(request: ResendCodeRequest, associateId: String): Completable

    fun resetPassword(request: ResetPasswordRequest): Completable

    override fun sessionChangedObservable(): Observable<SessionInfo>

    override fun sessionInfo(): Single<SessionInfo>

    override fun setTimerFor(interval: Long, timeUnit: TimeUnit): Completable

    /**
     * The cipher is passed in by the caller, for example one emitted by
     * fetchBiometricsEncryptionCipher, together with the credentials to store.
     */
    fun storeBiometricLogin(
        cipher: Cipher,
        email: String,
        pass: String
    ): Completable

    override fun updateAnonymousMode(
        anonymous: Boolean
    ): Completable

    override fun updateEnvById(envId: String): Completable

    fun updateUserProfile(
        associateId: String,
        profile: UserProfile,
        force: Boolean
    ): Completable

    override fun userFocus(id: String, userFocus: UserFocus): Single<UserFocus>

    fun userProfileObservable(): Observable<UserProfileDataSource.Change>

    override fun userSessionContext(associateId: String): Single<UserSessionContext>

    override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>

    /**
     * Like createProfile, this returns Unit, so callers get no stream to observe its outcome from
     * this call.
     */
    fun verifyProfile(request: VerifyPhoneRequest, extraProperties: Map<String, Any>)

    /**
     * The update function maps the current UserFocus to a new one, and the call returns nothing to
     * observe.
     */
    override fun modifyUserFocus(associateId: String, update: (UserFocus) -> UserFocus)

    fun hasBiometricStoredObservable(): Observable<Boolean>

    fun isLoggedIn(
        email: String,
        pass: String,
        remember: Boolean
    ): Single<Boolean>

    /**
     * The updater receives the current MemberPartial and returns its replacement; the Single emits
     * a MemberPartial to the subscriber.
     */
    fun modifySignUp(updater: (MemberPartial) -> MemberPartial): Single<MemberPartial>

    companion object {

        // Every argument is forwarded unchanged by name, so the order of these parameters need not
        // match the constructor of IdentityInteractorImpl. The caching and local profile sources
        // are separate inputs of different types.
        fun create(
            baseInteractor: SessionManager,
            biometricDataSource: BiometricDataSource,
            biometricPlatformPolicy: BiometricPlatformPolicy,
            cachingUserProfileDataSource: CachingUserProfileDataSource,
            identityDataSource: IdentityDataSource,
            identityNetworkService: IdentityNetworkService,
            identitySyncDataSource: IdentitySyncDataSource,
            localUserProfileDataSource: UserProfileDataSource,
            signUpDataSource: SignUpDataSource
        ): IdentityInteractor {

            return IdentityInteractorImpl(
                baseInteractor = baseInteractor,
                biometricDataSource = biometricDataSource,
                biometricPlatformPolicy = biometricPlatformPolicy,
                cachingUserProfileDataSource = cachingUserProfileDataSource,
                identityDataSource = identityDataSource,
                identityNetworkService = identityNetworkService,
                identitySyncDataSource = identitySyncDataSource,
                localUserProfileDataSource = localUserProfileDataSource,
                signUpDataSource = signUpDataSource,
            )
        }
    }
}
