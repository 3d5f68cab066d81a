/*
 * Runs login, profile creation and phone verification as fire-and-forget Rx chains: network calls
 * run on the IO scheduler, and results are persisted through the injected data sources. Each
 * chain's outcome is handed to emitSessionEvents along with syncEventSubject, a session type and
 * the contextual data. All three login paths first obtain a TokenData in different ways, then
 * converge on updateLocalStateAndNotifyObservers, which stores the token. Profile creation and
 * verification first read the stored member partial and compare its email with the request before
 * calling the service. Because the events travel on a PublishSubject, which does not replay,
 * observers must subscribe through syncEventObservable before starting a flow to see its events.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.AuthorizationCodeTokenRequest
import com.caltano.feature.identity.BaseLoginRequest
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.GenericLoginRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UserPasswordLoginRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest
import com.caltano.feature.identity.data.EXTRA_CREATE_PROFILE_REQUEST
import com.caltano.feature.identity.data.EXTRA_LOGIN_REQUEST
import com.caltano.feature.identity.data.EXTRA_VERIFY_PHONE_REQUEST
import com.caltano.feature.identity.data.TYPE_CREATE_PROFILE
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.TYPE_VERIFY_IDENTITY
import com.caltano.feature.identity.data.rx.net.identityService
import events.emitSessionEvents
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import app.rx.alsoEmitErrorLE
import app.rx.asCompletableError
import app.rx.disposableFor
import app.rx.logOnError
import app.rx.loggingObserver
import retrofit2.HttpException
import session.NotFoundException
import session.SessionState
import time.SystemTimeProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableError
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleError
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Starts each flow and subscribes to it internally, so every public method returns Unit and
 * reports outcomes only through syncEventSubject and logging.
 */
internal class IdentitySyncDataSourceImpl(
    private val baseUrlAuthority: SessionAuthSource,
    internal val network: ServiceFactory,
    internal val signUpDataSource: SignUpDataSource,
    internal val identityDataSource: IdentityDataSource,
    internal val biometricDataSource: BiometricDataSource,
    internal val userProfileDataSource: UserProfileDataSource,
    internal val jwtDecoder: SwiftlyJwtDecoder,
    internal val systemTimeProvider: SystemTimeProvider
) : IdentitySyncDataSource {

    /**
     * Hot stream shared by every flow; it keeps no state between flows and gives late subscribers
     * nothing that was emitted earlier.
     */
    internal val syncEventSubject = PublishSubject.create<SessionState>()

    /**
     * The base URL is read once per call, so every request in this flow goes to the same authority
     * even if the source later changes.
     */
    override fun login(request: LoginRequest, contextualData: Map<String, Any>) {
        val baseUrl = baseUrlAuthority.baseUrl()
        // Map plus returns a new map, and an existing EXTRA_LOGIN_REQUEST key in contextualData is
        // replaced by this request.
        val data = contextualData + (SessionState.EXTRA_LOGIN_REQUEST to request)
        // Used as a statement with no else branch, so a request type that matches none of these
        // branches starts no call and emits no event.
        when (request) {
            is UserPasswordLoginRequest,
            is BaseLoginRequest -> {
                performLoginRequest(baseUrl, request, data)
            }
            is AuthorizationCodeTokenRequest -> {
                performTokenExchange(baseUrl, request, data)
            }
            is GenericLoginRequest -> {
                performCompatKeyExchange(baseUrl, request, data)
            }
        }
    }

    /**
     * Exposes the subject itself rather than a copy of its events, so subscribers receive only
     * events emitted after they subscribe.
     */
    override fun syncEventObservable(): Observable<SessionState> {
        return syncEventSubject
    }

    override fun createProfile(
        request: CreateProfileRequest,
        contextualData: Map<String, Any>
    ) {
        val baseUrl = baseUrlAuthority.baseUrl()
        val data = contextualData + (SessionState.EXTRA_CREATE_PROFILE_REQUEST to request)
        // Fails with NotFoundException-style errors from retrieve if no partial is stored; a
        // partial whose email differs from the request fails before any network call.
        signUpDataSource.retrieve()
            .flatMapCompletable { partial ->
                if (partial.email == request.email) {
                    // On a service error, the error is written onto the partial; a failure of that
                    // write is logged and ignored, and the original error is then rethrown. On
                    // success, the response and the current time are saved as verification data.
                    network.identityService(baseUrl)
                        .createProfile(request)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext { t ->
                            // Record the error on the member partial, then fail with the original error.
                            CompletableFromSingle(signUpDataSource.update { member -> member.withUpdatedError(t) }
                                .logOnError("updating member partial"))
                                .onErrorComplete()
                                .andThen(SingleError<com.caltano.feature.identity.CreateProfileResponse>(Functions.justCallable<Throwable>(t)))
                        }
                        .flatMapCompletable { response ->
                            CompletableFromSingle(signUpDataSource.update { member ->
                                member.withUpdatedVerificationData(
                                    response,
                                    systemTimeProvider.now()
                                )
                            })
                        }
                } else {
                    CompletableError(IllegalStateException("member partial email and create profile request email did not match"))
                }
            }
            .emitSessionEvents(
                syncEventSubject,
                SessionState.TYPE_CREATE_PROFILE,
                data
            )
            .alsoEmitErrorLE("Attempting to create a profile")
            .subscribe(loggingObserver())
    }

    override fun verifyProfile(
        request: VerifyPhoneRequest,
        contextualData: Map<String, Any>
    ) {
        val baseUrl = baseUrlAuthority.baseUrl()
        val data = contextualData + (SessionState.EXTRA_VERIFY_PHONE_REQUEST to request)
        // Derives the registering flag. A matching partial gives true, a missing partial
        // (NotFoundException) gives false, and an email mismatch stays an error, because
        // IllegalStateException is not a NotFoundException.
        signUpDataSource.retrieve()
            .flatMap { member ->
                if (member.email == request.email) {
                    Single.just(true)
                } else {
                    SingleError<Boolean>(
                        Functions.justCallable<Throwable>(
                            IllegalStateException("member partial email and create profile request email did not match")
                        )
                    )
                }
            }
            // Without a stored member partial the verification is not part of a registration.
            .onErrorResumeNext { t ->
                if (t is NotFoundException) {
                    Single.just(false)
                } else {
                    SingleError<Boolean>(Functions.justCallable<Throwable>(t))
                }
            }
            .flatMapCompletable { registering -> performVerify(baseUrl, request, registering) }
            .emitSessionEvents(
                syncEventSubject,
                SessionState.TYPE_VERIFY_IDENTITY,
                data
            )
            .alsoEmitErrorLE("Attempting to verify profile")
            .subscribe(loggingObserver())
    }

    override fun resetPassword(request: ResetPasswordRequest, contextualData: Map<String, Any>) {

    }

    /**
     * Only the two types that login routes here are handled. A UserPasswordLoginRequest supplies
     * user and password directly, while a BaseLoginRequest is first decrypted by
     * biometricDataSource.
     */
    private fun performLoginRequest(
        baseUrl: String,
        request: LoginRequest,
        contextualData: Map<String, Any>
    ) {
        // The else throw happens synchronously in the caller's thread, before any Rx chain exists.
        val tokenCall = when (request) {
            is UserPasswordLoginRequest -> Single.just(request)
            is BaseLoginRequest -> biometricDataSource.decrypt(request)
            else -> throw IllegalArgumentException("cannot handle ${request::class} on this login path")
        }
        updateLocalStateAndNotifyObservers(
            tokenCall.flatMap { userPassword ->
                network.identityService(baseUrl)
                    .login(userPassword.user, userPassword.password)
                    .subscribeOn(Schedulers.io())
            },
            baseUrl,
            contextualData
        )
    }

    private fun performTokenExchange(
        baseUrl: String,
        request: AuthorizationCodeTokenRequest,
        contextualData: Map<String, Any>
    ) {
        // Forwards the authorization-code grant fields unchanged; the service returns the
        // TokenData directly.
        val tokenCall =
            network.identityService(baseUrl)
                .authorizationCodeLogin(
                    request.code,
                    request.redirectUri,
                    request.clientId,
                    request.state,
                    request.scope,
                    request.codeVerifier
                )
                .subscribeOn(Schedulers.io())
        updateLocalStateAndNotifyObservers(tokenCall, baseUrl, contextualData)
    }

    private fun performCompatKeyExchange(
        baseUrl: String,
        request: GenericLoginRequest,
        contextualData: Map<String, Any>
    ) {
        // Passes the generic request's properties as-is to the compat exchange endpoint.
        val tokenCall = network.identityService(baseUrl)
            .compatTokenExchange(request.properties)
            .subscribeOn(Schedulers.io())
        updateLocalStateAndNotifyObservers(tokenCall, baseUrl, contextualData)
    }

    /**
     * The token is stored only after the profile step completes, so a failure while updating the
     * partial or profile leaves the verified token unsaved.
     */
    private fun performVerify(
        baseUrl: String,
        request: VerifyPhoneRequest,
        registering: Boolean
    ): Completable {
        return network.identityService(baseUrl)
            .verifyPhone(request)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error ->
                // While registering, the error is recorded on the member partial before failing.
                when (registering) {
                    // Same error-recording pattern as createProfile; it applies only while
                    // registering, because otherwise there may be no partial to update.
                    true -> CompletableFromSingle(signUpDataSource.update { member -> member.withUpdatedError(error) }
                        .logOnError("updating member partial"))
                        .onErrorComplete()
                        .andThen(SingleError<TokenData>(Functions.justCallable<Throwable>(error)))
                    false -> SingleError<TokenData>(Functions.justCallable<Throwable>(error))
                }
            }
            .flatMap { tokenData ->
                val userId = jwtDecoder.decodeClaims(tokenData.accessToken).subject("")
                // Registering: mark the partial verified and store a profile built from it.
                // Otherwise: bring the stored profile's phone number up to date.
                when (registering) {
                    // Marks the partial verified, then builds and stores a profile from the
                    // updated partial under the user id decoded from the access token.
                    true -> signUpDataSource
                        .update { it.markAsVerified() }
                        .flatMapCompletable { partial -> storeProfileFromPartial(userId, partial) }
                        .toSingleDefault(tokenData)
                    // Loads the stored profile for the decoded user id and rewrites it only if the
                    // phone number changed.
                    false -> userProfileDataSource
                        .userProfile(userId)
                        .flatMapCompletable { profile -> updatePhoneNumber(request, userId, profile) }
                        .andThen(Single.just(tokenData))
                }
            }
            .flatMapCompletable { storeVerifiedToken(baseUrl, it) }
    }

    /**
     * Shared tail of all login paths: store the token, then report under TYPE_LOGIN with the
     * caller's data.
     */
    private fun updateLocalStateAndNotifyObservers(
        tokenCall: Single<TokenData>,
        baseUrl: String,
        contextualData: Map<String, Any>
    ) {
        val call = tokenCall
            .flatMapCompletable { storeLoginToken(baseUrl, it) }
            .emitSessionEvents(syncEventSubject, SessionState.TYPE_LOGIN, contextualData)
        // The predicate returns false only for HttpException codes 400 to 403. For example, 401
        // gives false and 500 gives true. A non-HTTP error yields a null code, which the range
        // does not contain, so it gives true.
        call.disposableFor("Attempting to log in") {
            !(400..403).contains((it as? HttpException)?.code())
        }.subscribe(loggingObserver())
    }

    private fun storeProfileFromPartial(userId: String, memberPartial: MemberPartial): CompletableSource {
        // createProfile(true) may return null; in that case the chain fails with
        // IllegalStateException instead of storing anything.
        return memberPartial.createProfile(true)?.let { profile ->
            userProfileDataSource
                .storeUserProfile(userId, profile)
                .subscribeOn(Schedulers.io())
        } ?: IllegalStateException("cannot create profile from MemberPartial").asCompletableError()
    }

    private fun updatePhoneNumber(request: VerifyPhoneRequest, userId: String, existingProfile: UserProfile): CompletableSource {
        // For example, a stored number equal to the requested one writes nothing and completes
        // immediately.
        return if (existingProfile.phoneNumber != request.phoneNumber) {
            userProfileDataSource.storeUserProfile(userId, existingProfile.withUpdatedPhoneNumber(request.phoneNumber))
        } else {
            CompletableEmpty.INSTANCE
        }
    }

    private fun storeVerifiedToken(
        baseUrl: String,
        token: TokenData
    ): CompletableSource {
        // Called with the token from phone verification; it uses the same storeToken call as the
        // login path.
        return identityDataSource.storeToken(baseUrl, token)
    }

    private fun storeLoginToken(
        baseUrl: String,
        token: TokenData
    ): CompletableSource {
        // Called from updateLocalStateAndNotifyObservers for tokens from all three login paths.
        return identityDataSource
            .storeToken(baseUrl, token)
    }
}
