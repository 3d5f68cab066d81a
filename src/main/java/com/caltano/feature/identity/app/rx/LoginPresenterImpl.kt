/*
 * Turns login-screen actions and identity sync updates into Events, which are pushed through one
 * PublishSubject that the view reads via eventObservable. onReady must run first: it reports the
 * initial biometric state and cipher, then forwards login sync events to onSyncEvent. Sign-in
 * calls to the interactor are not subscribed here, so the loader, errors and completion of a
 * sign-in are reported only from the sync stream. Every subscription goes into one
 * CompositeDisposable, which onUnready clears.
 */
package com.caltano.feature.identity.app.rx

import api.toApiError
import com.caltano.feature.identity.BiometricCipherLoginRequest as BiometricLoginRequest
import com.caltano.feature.identity.InvalidCredentialsThrowable
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.app.rx.Login.Event
import com.caltano.feature.identity.app.rx.Login.Interactor
import com.caltano.feature.identity.createBiometric
import com.caltano.feature.identity.data.EXTRA_BIOMETRIC_SETUP_SOURCE
import com.caltano.feature.identity.data.EXTRA_VALUE_LOGIN_BIOMETRIC_SOURCE
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.loginRequestExtra
import com.caltano.framework.net.ErrorResponse
import core.BiometricDataMissingException
import core.BiometricKeyInvalidatedException
import session.NamedValue as EmailAddress
import session.SessionState as SyncEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import java.io.FileNotFoundException
import javax.crypto.Cipher
import logging.logError
import logging.logException
import outcome.Outcome as BiometricsRequest
import network.isNetworkConnectionError
import app.rx.asError
import retrofit2.HttpException
import validation.isValidEmail as isValid
import app.rx.filterValue

internal class LoginPresenterImpl(internal val interactor: Interactor) : Login.Presenter {

    /**
     * Nothing is replayed, so a subscriber only receives events sent after it subscribed.
     */
    private val eventSubject: PublishSubject<Event> = PublishSubject.create()

    /**
     * clear() disposes the current subscriptions but leaves the container usable, so onReady can
     * add new ones after onUnready.
     */
    private val disposables = CompositeDisposable()

    private fun send(event: Event) = eventSubject.onNext(event)

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun onReady() {
        // The cipher branch turns its own errors into a failure outcome, so the zip fails only
        // when fetchBiometricsState fails. For example, stored state 1 and a fetched cipher
        // produce an initial event with state 2 and the cipher's outcome value.
        val ciphersObservable = Single.zip(
            interactor.fetchBiometricsEmail()
                .flatMap { email ->
                    if (email.isEmpty())
                        // An empty stored email skips the cipher fetch entirely and ends up as a
                        // failure outcome through onErrorReturn below.
                        BiometricDataMissingException("no email found").asError<Cipher>()
                    else
                        interactor.fetchCipherForDecryption()
                }
                .map { BiometricsRequest.success(it) }
                .onErrorReturn { BiometricsRequest.failure(it) },
            interactor.fetchBiometricsState()
                // a stored biometric state of 1 is shown as state 2, anything else as 0
                .map { state -> if (state == 1) {
                    2
                    } else {
                        0
                        } },
            BiFunction { biometricsRequest: BiometricsRequest<Cipher>, state: Int -> Pair(biometricsRequest, state) })
            .subscribeWith(object : DisposableSingleObserver<Pair<BiometricsRequest<Cipher>, Int>>() {
                override fun onSuccess(cipherAndBiometricState: Pair<BiometricsRequest<Cipher>, Int>) {
                    val (biometricRequest, state) = cipherAndBiometricState
                    send(Event.forShowingInitialBiometric(state, biometricRequest.value))
                }

                override fun onError(e: Throwable) {
                    // Falls back to state 0 with no cipher argument.
                    send(Event.forShowingInitialBiometric(0))
                }
            })

        ciphersObservable.addTo(disposables)


        // The chain runs only for its doOnNext side effect; each event that passes filterValue
        // with TYPE_LOGIN is handed to onSyncEvent.
        interactor.identitySyncEventObservable()
            .filterValue(SyncEvent.TYPE_LOGIN)
            .doOnNext { syncEvent ->
                onSyncEvent(syncEvent)
            }
            .subscribe()
            .addTo(disposables)
    }


    /**
     * The error check comes before the completion check, so an event that carries an error is
     * shown as an error even if it is also complete.
     */
    private fun onSyncEvent(syncEvent: SyncEvent) {
        val event: Event = when {

            syncEvent.isError -> {
                val e = syncEvent.error

                // Only an HttpException can yield an ErrorResponse; any other throwable leaves
                // code, title and desc null.
                val httpException = e as? HttpException
                val error: ErrorResponse? = httpException?.toApiError()?.errorResponse
                val code = error?.errorCode
                val title = error?.title
                val desc = error?.desc

                val sourceOfLogin = syncEvent.loginRequestExtra()

                // The order of these checks matters. A failure on a BiometricLoginRequest always
                // leads to biometric setup, even when the cause is a network error or invalid
                // credentials. Next, invalid credentials map to error 5 and connection errors to
                // error 3.
                when {
                    sourceOfLogin is BiometricLoginRequest -> Event.forShowingSetupBiometricForError()
                    e is InvalidCredentialsThrowable -> Event.forShowingError(5)
                    e != null && e.isNetworkConnectionError() -> Event.forShowingError(
                        3
                    )
                    // Both remaining branches pass the same values; when error is null, code, desc
                    // and title all arrive as null.
                    error != null -> Event.forShowingNetworkError(code, desc, title)
                    else -> Event.forShowingNetworkError(code, desc, title)
                }
            }

            !syncEvent.isComplete -> Event.forShowingLoader()

            else -> Event.forShowingLoginComplete()
        }

        send(event)
    }

    override fun onUnready() {
        disposables.clear()
    }

    override fun onUserChangedEmailField(email: String, password: String) {
        // Values are checked untrimmed here, and the password passes once it holds any
        // non-whitespace character.
        val hasMinimalSignInCriteria = EmailAddress(email).isValid() && password.isNotBlank()

        send(Event.forUpdatingLoginEnabled(hasMinimalSignInCriteria))
    }

    override fun onUserChangedPasswordField(email: String, password: String) = onUserChangedEmailField(email, password)

    override fun onUserRequestCreateAccount(email: String) {
        send(Event.forShowingUserRegister(email))
    }

    override fun onUserRequestedBiometric() {
        // The email fetch must succeed before the state is read. Its error, a state other than 1,
        // or a failed cipher fetch all reach onError below.
        interactor.fetchBiometricsEmail()
            .flatMap { interactor.fetchBiometricsState() }
            .flatMap { state ->
                if (state == 1) interactor.fetchCipherForDecryption()
                else Exception("").asError<Cipher>()
            }
            .doOnSubscribe { send(Event.forShowingLoader()) }
            .subscribeWith(object : DisposableSingleObserver<Cipher>() {
                override fun onSuccess(cipher: Cipher) {
                    send(Event.forShowingBiometric(cipher))
                }

                // An invalidated key or a missing file leads to a fresh biometric setup; every
                // other error shows the biometric error.
                override fun onError(e: Throwable) {
                    send(
                        when (e) {
                            is BiometricKeyInvalidatedException -> Event.forShowingSetupBiometricFresh()
                            is FileNotFoundException -> Event.forShowingSetupBiometricFresh()
                            else -> Event.forShowingBiometricError()
                        }
                    )
                }
            })
            .addTo(disposables)
    }

    override fun onUserRequestedBiometricSetup() {
        // Clearing must finish before state 1 is sent as the initial biometric event.
        interactor.clearBiometrics()
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    send(Event.forShowingInitialBiometric(1))
                }

                // A failure is only logged, so no event reaches the view.
                override fun onError(e: Throwable) {
                    logException(e, contextualData = mapOf("context" to "Unexpected error on biometrics setup"))
                }
            })
            .addTo(disposables)
    }

    override fun onUserRequestedBiometricSetupDismiss() {
        send(Event.forHidingSetupBiometric())
    }

    override fun onUserRequestedDismissError() {
        send(Event.forHidingError())
    }

    override fun onUserRequestedForgotPassword(email: String) {
        send(Event.forShowingUserForgotPassword(email))
    }


    override fun onUserRequestedSignIn(email: String, password: String, isBiometricLinking: Boolean) {
        val trimmedEmail = email.trim()

        val hasValidSignInFormData = EmailAddress(trimmedEmail).isValid() && password.trim().isNotBlank()

        if (hasValidSignInFormData) {
            val trimmedPassword = password.trim()
            val pendingData: Map<String, Any>

            // When linking, sign-in starts only after storeSignUp succeeds. If storing fails, no
            // sign-in is attempted and a biometric error is sent instead. pendingData adds the
            // biometric setup source extra to the sign-in's contextual data.
            if (isBiometricLinking) {
                pendingData = mapOf(SyncEvent.EXTRA_BIOMETRIC_SETUP_SOURCE to SyncEvent.EXTRA_VALUE_LOGIN_BIOMETRIC_SOURCE)
                interactor.storeSignUp(BiometricsMemberPartialHack(trimmedEmail, trimmedPassword))
                    .subscribe({
                        interactor.performSignIn(
                            LoginRequest.createForIdAndPassword(trimmedEmail, trimmedPassword),
                            contextualData = pendingData + SyncEvent.createExtras(
                                analyticAttempt = "signin_attempt",
                                analyticSuccess = "signin_succeeded",
                                analyticFailure = "signin_failed"
                            )
                        )
                    }, { e ->
                        logException(e, contextualData = mapOf("context" to "Unexpected error on storing biometric credentials"))
                        send(Event.forShowingBiometricError())
                    })
                    .addTo(disposables)
            } else {
                pendingData = emptyMap()
                // Without linking, only the analytic extras go with the request.
                interactor.performSignIn(
                    LoginRequest.createForIdAndPassword(trimmedEmail, trimmedPassword),
                    contextualData = pendingData + SyncEvent.createExtras(
                        analyticAttempt = "signin_attempt",
                        analyticSuccess = "signin_succeeded",
                        analyticFailure = "signin_failed"
                    )
                )
            }

        } else {
            // Reached when the trimmed email is invalid or the password is blank.
            send(Event.forShowingFormError())
        }
    }

    override fun onUserRequestedBiometricCompleted(cipher: Cipher?) {
        if (cipher == null) {
            // A null cipher is only logged and no event is sent.
            logError("Cipher returned null", contextualData = mapOf("context" to "User completed biometrics sign up"))
        } else {
            interactor.fetchBiometricsState()
                .subscribeWith(object : DisposableSingleObserver<Int>() {
                    override fun onSuccess(state: Int) {
                        // The state is read again, and a biometric sign-in is attempted only for
                        // state 1.
                        if (state == 1) {
                            interactor.performSignIn(
                                loginRequest = LoginRequest.createBiometric(cipher),
                                contextualData = SyncEvent.createExtras(
                                    analyticAttempt = "signin_attempt",
                                    analyticSuccess = "signin_succeeded",
                                    analyticFailure = "signin_failed"
                                )
                            )
                        } else {
                            send(Event.forShowingBiometricError())
                        }
                    }

                    override fun onError(e: Throwable) {
                        send(Event.forShowingBiometricError())
                    }
                })
                .addTo(disposables)
        }
    }

    override fun onUserRequestedBiometricDismiss() {

    }

    override fun userRequestSmartCouponTermsAndConditions() {
        send(Event.forShowingSmartCouponTermsAndConditions())
    }

    override fun userRequestedConfirmSkip() {
        // Success sends no event, and a failure is only logged.
        interactor.updateAnonymousMode(isAnonymous = true).subscribe({}, { e ->
            logException(e, contextualData = mapOf("context" to "Unexpected error on anonymous mode update"))
        }).addTo(disposables)
    }

    override fun userRequestedSkip() {
        // This only asks for confirmation; the anonymous-mode update happens in
        // userRequestedConfirmSkip.
        send(Event.forShowingSkipConfirmation())
    }
}
