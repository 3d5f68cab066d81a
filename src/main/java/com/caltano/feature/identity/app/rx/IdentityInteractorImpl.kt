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
import session.Sentinel
import uk.b_2
import uk.n_2
import uk.w_2
import app.session3.SessionManager

/**
 * Implements the identity feature by delegating each call to one data source or network service;
 * session-level calls go straight to baseInteractor through Kotlin interface delegation, so this
 * class never overrides them.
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
  ): b_2 {
    return identityNetworkService.updatePassword(userId, updatePasswordRequest)
  }

  override fun checkAssociateId(lastName: String, associateId: String): w_2<IsAssociate> {
    return identityNetworkService.isAssociate(lastName, associateId)
  }

  override fun checkEmailAddressUnique(email: Marker): w_2<InUseAnswer> {
    return identityNetworkService.checkUniqueEmailAddress(email)
  }

  override fun checkPhoneNumberUnique(phoneNumber: Sentinel): w_2<InUseAnswer> {
    return identityNetworkService.checkUniquePhoneNumber(phoneNumber)
  }

  /**
   * The biometric store and platform-policy calls are all chained with rl.a_2.c; the network and
   * sign-up calls return their sources' streams unchanged.
   */
  override fun clearBiometrics(): b_2 {
    return biometricDataSource.clear().m(rl.a_2.c)
  }

  override fun clearSignUp(): b_2 {
    return signUpDataSource.clearSignUp()
  }

  override fun consumeSignUp(): w_2<MemberPartial> {
    return signUpDataSource.consume()
  }

  /**
   * Returns nothing: the outcome is delivered through identitySyncEventObservable rather than a
   * returned stream. performSignIn and verifyProfile follow the same pattern.
   */
  override fun createProfile(
    createProfileRequest: CreateProfileRequest,
    contextualData: Map<String, Any>
  ) {
    return identitySyncDataSource.createProfile(createProfileRequest, contextualData)
  }

  override fun fetchBiometricsEmail(): w_2<String> {
    return biometricDataSource.emailOfBiometricUser().t(rl.a_2.c)
  }

  override fun fetchBiometricsEncryptionCipher(): w_2<Cipher> {
    return biometricDataSource.cipherForEncryption().t(rl.a_2.c)
  }

  override fun fetchBiometricsState(): w_2<Int> {
    return biometricPlatformPolicy.canAuthenticate().t(rl.a_2.c)
  }

  override fun fetchCipherForDecryption(): w_2<Cipher> {
    return biometricDataSource.cipherForDecryption().t(rl.a_2.c)
  }

  override fun fetchPasswordValidationRules(): w_2<PasswordValidationRulesWrapper> {
    return identityNetworkService.passwordValidationRules()
  }

  /**
   * Reads the current session's user id, then loads that user's profile with refresh set to true,
   * so the email returned comes from a fresh fetch rather than only the cache.
   */
  override fun fetchUserEmail(): w_2<String> =
    sessionInfo()
      .m(SessionInfo::userId)
      .h { cachingUserProfileDataSource.fetchUserProfile(it, true) }
      .m<String> { it.email }
      .t(rl.a_2.c)

  /**
   * The refresh flag is passed straight to the caching source, which decides whether the cached
   * profile may be reused.
   */
  override fun fetchUserProfile(userId: String, refresh: Boolean): w_2<UserProfile> =
    cachingUserProfileDataSource.fetchUserProfile(userId, refresh)

  override fun hasBiometricStoredObservable(): n_2<Boolean> {
    return biometricDataSource.hasBiometricStoredObservable()
  }

  override fun identitySyncEventObservable(): n_2<SessionState> {
    return identitySyncDataSource.syncEventObservable()
  }

  override fun isLoggedIn(
    userId: String,
    baseUrl: String,
    keepLoggedIn: Boolean
  ): w_2<Boolean> {
    return identityDataSource.isLoggedIn(userId, baseUrl, keepLoggedIn)
  }

  /**
   * The modification function receives the stored sign-up state and returns its replacement; the
   * result stream emits what the sign-up source hands back from update.
   */
  override fun modifySignUp(
    modificationFunction: (MemberPartial) -> MemberPartial
  ): w_2<MemberPartial> {
    return signUpDataSource.update(modificationFunction)
  }

  override fun performSignIn(loginRequest: LoginRequest, contextualData: Map<String, Any>) {
    return identitySyncDataSource.login(loginRequest, contextualData)
  }

  override fun requestPasswordResetEmail(
    resetPasswordEmailRequest: ResetPasswordEmailRequest
  ): b_2 {
    return identityNetworkService.requestPasswordResetEmail(resetPasswordEmailRequest)
  }

  override fun resendCode(
    request: ResendCodeRequest,
    transparentOpaqueId: String
  ): b_2 {
    return identityNetworkService.resendVerificationCode(request, transparentOpaqueId)
  }

  override fun resetPassword(resetPasswordRequest: ResetPasswordRequest): b_2 {
    return identityNetworkService.resetPassword(resetPasswordRequest)
  }

  override fun signUpState(): w_2<MemberPartial> {
    return signUpDataSource.retrieve()
  }

  override fun storeBiometricLogin(cipher: Cipher, email: String, password: String): b_2 {
    return biometricDataSource.storeBiometricData(cipher, email, password).m(rl.a_2.c)
  }

  override fun storeSignUp(memberPartial: MemberPartial): b_2 {
    return signUpDataSource.store(memberPartial)
  }

  override fun updateUserProfile(
    userId: String,
    userProfile: UserProfile,
    forceSync: Boolean
  ): b_2 {
    return cachingUserProfileDataSource.updateUserProfile(userId, userProfile, forceSync)
  }

  /**
   * Changes are observed on the local profile source, not the caching one used for fetches and
   * updates.
   */
  override fun userProfileObservable(): n_2<UserProfileDataSource.Change> {
    return localUserProfileDataSource.observeUserProfileChanges()
  }

  override fun verifyProfile(request: VerifyPhoneRequest, contextualData: Map<String, Any>) {
    return identitySyncDataSource.verifyProfile(request, contextualData)
  }
}
