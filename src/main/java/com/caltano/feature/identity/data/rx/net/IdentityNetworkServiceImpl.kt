/*
 * Wraps the identity Retrofit endpoints in RxJava Single and Completable results for the identity
 * feature. Each call builds a fresh IdentityService from the ServiceFactory for the optional
 * baseUrl and forwards the arguments. Email and phone checks validate the input on the device
 * before any request is made. Profile and password-update calls go through
 * ApiErrors.wrapAuthorizedOperation, which supplies the token used for the Authorization header.
 * Endpoints that answer with an empty Response<Void> are turned into Completables by
 * toStatusCompletable, so callers only see completion or an HttpException.
 */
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
import contact.formattedNumberE164
import session.isValidPhone
import app.rx.toSingle
import app.network2.ServiceFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import validation.isValidEmail

internal class IdentityNetworkServiceImpl(
    private val network: ServiceFactory,
    private val authorizedRequester: ApiErrors,
) : IdentityNetworkService {

    override fun checkUniqueEmailAddress(email: Marker, baseUrl: String?): Single<InUseAnswer> {
        // The address is checked on the device first; an invalid one never reaches the network,
        // and the call returns the exception passed through toSingle as its result instead.
        return when (email.isValidEmail()) {
            true -> network.identityService(baseUrl)
                .checkUniqueEmailAddress(email.toString())
                .observeOn(Schedulers.io())
            false -> IllegalArgumentException("$email is not a valid email address").toSingle()
        }
    }

    override fun checkUniquePhoneNumber(phoneNumber: PointerInputHandler, baseUrl: String?): Single<InUseAnswer> {
        return when (phoneNumber.isValidPhone()) {
            true -> network.identityService(baseUrl)
                .checkUniquePhoneNumber(phoneNumber.formattedNumberE164(false))
                .observeOn(Schedulers.io())
            false -> IllegalArgumentException("$phoneNumber is not a valid phone number").toSingle()
        }
    }

    override fun isAssociate(lastName: String, associateCode: String, baseUrl: String?): Single<IsAssociate> =
        network.identityService(baseUrl).isAssociate(
            lastName,
            associateCode,
        ).observeOn(Schedulers.io())

    override fun passwordValidationRules(baseUrl: String?): Single<PasswordValidationRulesWrapper> =
        network.identityService(baseUrl)
            .passwordValidationRules()
            .observeOn(Schedulers.io())

    override fun profile(userId: String, baseUrl: String?): Single<UserProfileWrapper> =
        authorizedRequester.wrapAuthorizedOperation(userId, baseUrl) { tokenUserId, baseUrl, token ->
            network.identityService(baseUrl)
                .profile(tokenUserId, "Bearer $token")
                .observeOn(Schedulers.io())
        }

    /**
     * Returns a Completable instead of a call, so the caller sees only completion or failure (an
     * HttpException for a status other than 2xx), not the response; the request runs on IO.
     */
    override fun requestPasswordResetEmail(
        request: ResetPasswordEmailRequest,
        baseUrl: String?,
    ): Completable = network.identityService(baseUrl)
        .requestPasswordResetEmail(request)
        .toStatusCompletable()
        .subscribeOn(Schedulers.io())

    /**
     * transientOpaqueId fills the path segment of the resendcode URL while the request goes in the
     * body; the call completes or fails on the response status alone.
     */
    override fun resendVerificationCode(
        request: ResendCodeRequest,
        transientOpaqueId: String,
        baseUrl: String?,
    ): Completable = network.identityService(baseUrl)
        .resendVerificationCode(
            request,
            transientOpaqueId,
        )
        .toStatusCompletable()
        .subscribeOn(Schedulers.io())

    /**
     * Runs unauthenticated, unlike updatePassword; the reset request body alone identifies the
     * change, and a 2xx status becomes completion.
     */
    override fun resetPassword(request: ResetPasswordRequest, baseUrl: String?): Completable =
        network.identityService(baseUrl)
            .resetPassword(request)
            .toStatusCompletable()
            .subscribeOn(Schedulers.io())

    /**
     * The authorized wrapper yields a call that is then turned into a Completable, so the Void
     * response body is dropped and a status other than 2xx fails it.
     */
    override fun updatePassword(
        userId: String,
        request: UpdatePasswordRequest,
        baseUrl: String?,
    ): Completable =
        authorizedRequester.wrapAuthorizedOperation(userId, baseUrl) { tokenUserId, baseUrl, token ->
            network.identityService(baseUrl)
                .updatePassword(request, tokenUserId, "Bearer $token")
                .observeOn(Schedulers.io())
        }.toStatusCompletable()

    /**
     * Follows the same flow as updatePassword: the UserProfile is sent as the PUT body with the
     * wrapper's user id and token, and the empty response is reduced to its status.
     */
    override fun updateProfile(
        userId: String,
        profile: UserProfile,
        baseUrl: String?,
    ): Completable =
        authorizedRequester.wrapAuthorizedOperation(userId, baseUrl) { tokenUserId, baseUrl, token ->
            network.identityService(baseUrl)
                .updateProfile(profile, tokenUserId, "Bearer $token")
                .observeOn(Schedulers.io())
        }.toStatusCompletable()

    /** Completes on a 2xx status; any other status fails with an HttpException. */
    private fun Single<Response<Void>>.toStatusCompletable(): Completable =
        flatMapCompletable { if (it.isSuccessful) Completable.complete() else Completable.error(HttpException(it)) }
}
