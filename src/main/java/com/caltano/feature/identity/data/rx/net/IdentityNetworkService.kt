package com.caltano.feature.identity.data.rx.net

import auth2.ApiErrors
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.ResendCodeRequest
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper
import session.Marker
import session.PointerInputHandler
import app.network2.ServiceFactory
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Every call takes an optional chainId; leaving it null lets the implementation fall back to the
 * session's base URL.
 */
interface IdentityNetworkService {

    /**
     * Fetch the password validation rules
     */
    fun passwordValidationRules(chainId: String? = null): Single<PasswordValidationRulesWrapper>

    /**
     * Check the email address being entered is not already associated with another user profile
     * */
    fun checkUniqueEmailAddress(
        request: Marker,
        chainId: String? = null
    ): Single<InUseAnswer>

    /**
     * Check the phone number being entered is not already associated with another user profile
     * */
    fun checkUniquePhoneNumber(
        request: PointerInputHandler,
        chainId: String? = null
    ): Single<InUseAnswer>

    /**
     * Update profile for requested parameters
     */
    fun updateProfile(
        userId: String,
        userProfile: UserProfile,
        chainId: String? = null
    ): Completable

    /**
     * Fetch profile associated with provided Id
     */
    fun profile(userId: String, chainId: String? = null): Single<UserProfileWrapper>

    /**
     * Requests a password reset email
     */
    fun requestPasswordResetEmail(
        request: ResetPasswordEmailRequest,
        chainId: String? = null
    ): Completable

    /**
     * Resets Users Password
     */
    fun resetPassword(request: ResetPasswordRequest, chainId: String? = null): Completable

    /**
     * Updates the password of the given user
     */
    fun updatePassword(
        userId: String,
        request: UpdatePasswordRequest,
        chainId: String? = null
    ): Completable

    /**
     * Sends another verification code
     */
    fun resendVerificationCode(
        request: ResendCodeRequest,
        userId: String,
        chainId: String? = null
    ): Completable

    /**
     * Determines if the specified user is an associate
     */
    fun isAssociate(
        lastName: String,
        associateCode: String,
        chainId: String? = null
    ): Single<IsAssociate>

    /**
     * Callers get instances only through create, which keeps the implementation class out of their
     * code.
     */
    companion object {

        // The authorized requester supplies user id, base URL and token to the calls that need
        // authorization.
        fun create(network: ServiceFactory, authorizedRequester: ApiErrors): IdentityNetworkService =
            IdentityNetworkServiceImpl(network, authorizedRequester)
    }
}
