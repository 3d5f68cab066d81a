/*
 * Serves as the identity feature's interactor. Most methods forward a single call to one of the
 * injected sources. The network service handles password, associate and uniqueness checks, and the
 * sign-up source holds the in-progress MemberPartial. Biometric calls go to the biometric source
 * and platform policy, profile calls to the caching and local profile sources, and sign-in,
 * profile creation and verification to the sync source. The class keeps no state of its own beyond
 * these collaborators. SessionManager members come from baseInteractor, which fetchUserEmail uses
 * to find the current user.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRulesWrapper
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
import com.caltano.feature.identity.data.rx.isLoggedIn
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import javax.crypto.Cipher
import session.Marker
import session.SessionInfo
import session.SessionState
import session.PointerInputHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.session3.SessionManager

/**
 * Kotlin class delegation forwards every SessionManager member not overridden here to
 * baseInteractor, so sessionInfo() in fetchUserEmail runs against that instance.
 */
internal class IdentityInteractorImpl(
  private val baseInteractor: SessionManager,
  private val biometricDataSource: BiometricDataSource,
  private val biometricPlatformPolicy: BiometricPlatformPolicy,
  private val cachingUserProfileDataSource: CachingUserProfileDataSource,
  private val identityDataSource: IdentityDataSource,
  private val identityNetworkService: IdentityNetworkService,
  private val identitySyncDataSource: IdentitySyncDataSource,
  private val localUserProfileDataSource: UserProfileDataSource,
  private val signUpDataSource: SignUpDataSource
) : SessionManager by baseInteractor, IdentityInteractor {

  override fun changePassword(
    userId: String,
    updatePasswordRequest: UpdatePasswordRequest
  ): Completable {
    return identityNetworkService.updatePassword(userId, updatePasswordRequest)
  }

  override fun checkAssociateId(lastName: String, associateId: String): Single<IsAssociate> {
    return identityNetworkService.isAssociate(lastName, associateId)
  }

  override fun checkEmailAddressUnique(email: Marker): Single<InUseAnswer> {
    return identityNetworkService.checkUniqueEmailAddress(email)
  }

  override fun checkPhoneNumberUnique(phoneNumber: PointerInputHandler): Single<InUseAnswer> {
    return identityNetworkService.checkUniquePhoneNumber(phoneNumber)
  }

  /**
   * The biometric store and platform-policy calls are all chained with Schedulers.io(); the network and
   * sign-up calls return their sources' streams unchanged.
   */
  override fun clearBiometrics(): Completable {
    return biometricDataSource.clear().subscribeOn(Schedulers.io())
  }

  override fun clearSignUp(): Completable {
    return signUpDataSource.clearSignUp()
  }

  override fun consumeSignUp(): Single<MemberPartial> {
    return signUpDataSource.consume()
  }

  /**
   * Returns no stream, so a caller cannot see completion or failure from this call;
   * identitySyncEventObservable exposes the same sync source's SessionState events.
   */
  override fun createProfile(
    createProfileRequest: CreateProfileRequest,
    contextualData: Map<String, Any>
  ) {
    return identitySyncDataSource.createProfile(createProfileRequest, contextualData)
  }

  override fun fetchBiometricsEmail(): Single<String> {
    return biometricDataSource.emailOfBiometricUser().subscribeOn(Schedulers.io())
  }

  override fun fetchBiometricsEncryptionCipher(): Single<Cipher> {
    return biometricDataSource.cipherForEncryption().subscribeOn(Schedulers.io())
  }

  override fun fetchBiometricsState(): Single<Int> {
    return biometricPlatformPolicy.canAuthenticate().subscribeOn(Schedulers.io())
  }

  override fun fetchCipherForDecryption(): Single<Cipher> {
    return biometricDataSource.cipherForDecryption().subscribeOn(Schedulers.io())
  }

  override fun fetchPasswordValidationRules(): Single<PasswordValidationRulesWrapper> {
    return identityNetworkService.passwordValidationRules()
  }

  /**
   * Reads the user ID from the delegated session info, then fetches that user's profile with
   * refresh passed as true and maps it to its email; subscribeOn sits at the end, so the session
   * lookup also runs on the IO scheduler.
   */
  override fun fetchUserEmail(): Single<String> =
    sessionInfo()
      .map(SessionInfo::userId)
      .flatMap { cachingUserProfileDataSource.fetchUserProfile(it, true) }
      .map<String> { it.email }
      .subscribeOn(Schedulers.io())

  /**
   * Unlike fetchUserEmail, the caller chooses refresh, and no scheduler is applied here.
   */
  override fun fetchUserProfile(userId: String, refresh: Boolean): Single<UserProfile> =
    cachingUserProfileDataSource.fetchUserProfile(userId, refresh)

  /**
   * The stream is returned as the biometric source gives it, with no subscribeOn added.
   */
  override fun hasBiometricStoredObservable(): Observable<Boolean> {
    return biometricDataSource.hasBiometricStoredObservable()
  }

  override fun identitySyncEventObservable(): Observable<SessionState> {
    return identitySyncDataSource.syncEventObservable()
  }

  override fun isLoggedIn(
    userId: String,
    baseUrl: String,
    keepLoggedIn: Boolean
  ): Single<Boolean> {
    return identityDataSource.isLoggedIn(userId, baseUrl, keepLoggedIn)
  }

  /**
   * The function maps one MemberPartial to another and is handed to the sign-up source's update,
   * whose Single is returned unchanged.
   */
  override fun modifySignUp(
    modificationFunction: (MemberPartial) -> MemberPartial
  ): Single<MemberPartial> {
    return signUpDataSource.update(modificationFunction)
  }

  /**
   * Like createProfile and verifyProfile, this returns nothing to the caller.
   */
  override fun performSignIn(loginRequest: LoginRequest, contextualData: Map<String, Any>) {
    return identitySyncDataSource.login(loginRequest, contextualData)
  }

  override fun requestPasswordResetEmail(
    resetPasswordEmailRequest: ResetPasswordEmailRequest
  ): Completable {
    return identityNetworkService.requestPasswordResetEmail(resetPasswordEmailRequest)
  }

  override fun resendCode(
    request: ResendCodeRequest,
    transparentOpaqueId: String
  ): Completable {
    return identityNetworkService.resendVerificationCode(request, transparentOpaqueId)
  }

  override fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Completable {
    return identityNetworkService.resetPassword(resetPasswordRequest)
  }

  override fun signUpState(): Single<MemberPartial> {
    return signUpDataSource.retrieve()
  }

  override fun storeBiometricLogin(cipher: Cipher, email: String, password: String): Completable {
    return biometricDataSource.storeBiometricData(cipher, email, password).subscribeOn(Schedulers.io())
  }

  override fun storeSignUp(memberPartial: MemberPartial): Completable {
    return signUpDataSource.store(memberPartial)
  }

  /**
   * forceSync is passed straight through, so its effect is decided by the caching profile source.
   */
  override fun updateUserProfile(
    userId: String,
    userProfile: UserProfile,
    forceSync: Boolean
  ): Completable {
    return cachingUserProfileDataSource.updateUserProfile(userId, userProfile, forceSync)
  }

  /**
   * Changes come from the local profile source, not the caching one used by fetchUserProfile and
   * updateUserProfile.
   */
  override fun userProfileObservable(): Observable<UserProfileDataSource.Change> {
    return localUserProfileDataSource.observeUserProfileChanges()
  }

  override fun verifyProfile(request: VerifyPhoneRequest, contextualData: Map<String, Any>) {
    return identitySyncDataSource.verifyProfile(request, contextualData)
  }
}
