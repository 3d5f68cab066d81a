/*
 * Defines the contract for a login screen: an Interactor that extends the session manager with
 * sign-in, sign-up storage and biometric lookups, a Presenter that takes user actions and exposes
 * a stream of Event values, and the Event type that carries one screen update at a time. Each
 * Event is built by a companion factory that fills only the fields for one change and leaves the
 * rest at their defaults. The view reads an Event through derived boolean getters rather than its
 * raw fields. Error kinds, biometric prompt modes and biometric availability are plain Int
 * constants compared against Event fields, and the outer companion builds a Presenter from an
 * Interactor and creates the EventCollector.
 */
package com.caltano.feature.identity.app.rx

import app.session3.ReadyEventSource
import app.session3.SessionManager
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.MemberPartial
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import session.SessionInfo
import session.SessionState
import session.UserSessionContext
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import swiftly.data.UserFocus

interface Login {

    /**
     * Redeclares the SessionManager members as overrides with unchanged signatures, then adds the
     * login-specific operations below them.
     */
    interface Interactor : SessionManager {

        override fun anonymousUserAuthenticatedAction(): Single<Int>

        override fun anonymousUserRequestAuthenticatedAction(action: Int): Completable

        override fun clearSession(): Completable

        override fun currentBaseUrl(): Single<String>

        override fun modifyUserFocus(key: String, modifier: (UserFocus) -> UserFocus)

        override fun sessionChangedObservable(): Observable<SessionInfo>

        override fun sessionInfo(): Single<SessionInfo>

        override fun setTimerFor(duration: Long, unit: TimeUnit): Completable

        override fun updateAnonymousMode(isAnonymous: Boolean): Completable

        override fun updateEnvById(envId: String): Completable

        override fun userFocus(key: String, defaultValue: UserFocus): Single<UserFocus>

        override fun userSessionContext(id: String): Single<UserSessionContext>

        override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>

        /**
         * Returns Unit rather than an Rx type, so the caller gets no completion or error signal
         * from this call itself.
         */
        fun performSignIn(loginRequest: LoginRequest, contextualData: Map<String, Any>)

        fun storeSignUp(member: MemberPartial): Completable

        fun fetchBiometricsState(): Single<Int>

        /**
         * The Cipher produced here is the same type that Event.cipher holds and that
         * onUserRequestedBiometricCompleted receives.
         */
        fun fetchCipherForDecryption(): Single<Cipher>

        fun fetchBiometricsEmail(): Single<String>

        fun clearBiometrics(): Completable

        fun identitySyncEventObservable(): Observable<SessionState>
    }

    /**
     * User actions come in through the on/user methods, and screen updates go out through
     * eventObservable.
     */
    interface Presenter : ReadyEventSource<Event> {

        override fun onReady()

        override fun onUnready()

        override fun eventObservable(): Observable<Event>

        fun onUserRequestedSignIn(email: String, password: String, rememberMe: Boolean)

        fun userRequestedSkip()

        fun userRequestedConfirmSkip()

        fun onUserRequestedForgotPassword(email: String)

        fun onUserRequestedDismissError()

        fun onUserRequestedBiometric()

        fun onUserRequestedBiometricDismiss()

        fun onUserRequestedBiometricSetup()

        fun onUserRequestedBiometricSetupDismiss()

        /**
         * The cipher is nullable, so implementations must handle a completed biometric prompt that
         * yields no cipher.
         */
        fun onUserRequestedBiometricCompleted(cipher: Cipher?)

        /**
         * Both the previous and the current text are passed, so the presenter can react to the
         * change itself and not only to the final value.
         */
        fun onUserChangedEmailField(previousValue: String, currentValue: String)

        fun onUserChangedPasswordField(previousValue: String, currentValue: String)

        fun userRequestSmartCouponTermsAndConditions()

        fun onUserRequestCreateAccount(email: String)
    }

    /**
     * type holds one of the ERROR_ constants, and the other fields default to null; no Event
     * getter reads serviceCode.
     */
    data class Error(
            val type: Int,
            val title: String? = null,
            val description: String? = null,
            val serviceCode: Int? = null)

    interface EventCollector : Mergeable<Event>

    /**
     * Both value classes wrap an email and implement EmailContainer; since Event stores them as
     * EmailContainer?, the runtime class of the wrapper is what tells forgot-password apart from
     * register.
     */
    @JvmInline
    value class ShowUserForgotPassword(override val email: String) : EmailContainer

    @JvmInline
    value class ShowUserRegister(override val email: String) : EmailContainer

    interface EmailContainer {
        val email: String
    }

    /**
     * Every field has a default, so an Event states only what changed; a null in a nullable field
     * means no update for that part of the screen.
     */
    data class Event(
            override val loadingState: Int = 0,
            internal val emailContainer: EmailContainer? = null,
            internal val loginEnabledUpdate: Boolean? = null,
            internal val error: Error? = null,
            internal val formErrorUpdate: Boolean? = null,
            val cipher: Cipher? = null,
            val setupBiometric: Int? = null,
            val showSkipConfirmation: Boolean = false,
            val showTermsAndConditions: Boolean = false,
            internal val biometricState: Int? = null
    ) : LoadingState {

        /**
         * Null whenever no forgot-password or register action is carried.
         */
        val email get() = emailContainer?.email

        /**
         * Together with enableLogin this forms a tri-state: a null loginEnabledUpdate makes both
         * getters false, so the view leaves the button unchanged.
         */
        val disableLogin get():Boolean = loginEnabledUpdate == false

        val enableLogin get():Boolean = loginEnabledUpdate == true

        val showUserForgotPassword: Boolean get() = emailContainer is ShowUserForgotPassword

        val showUserRegister: Boolean get() = emailContainer is ShowUserRegister

        //Biometric State
        val showBiometricCallToAction get() = biometricState == BIOMETRIC_READY

        /**
         * Availability and the setup prompt use separate fields whose values overlap: 2 means
         * BIOMETRIC_READY in biometricState but BIOMETRIC_PROMPT_INVALID in setupBiometric, so
         * each getter must check its own field.
         */
        val hideBiometricCallToAction get() = biometricState == BIOMETRIC_UNAVAILABLE

        val showBiometricSetupInitiated get() = biometricState == BIOMETRIC_SETUP_REQUIRED

        val showBiometricSetupPromptForError get() = setupBiometric == BIOMETRIC_PROMPT_INVALID

        val hideBiometricSetupPrompt get() = setupBiometric == BIOMETRIC_PROMPT_NONE

        val showBiometricSetupPromptFresh get() = setupBiometric == BIOMETRIC_PROMPT_NEW

        /**
         * Depends only on cipher, so any event carrying one, including one from
         * forShowingInitialBiometric, sets this to true.
         */
        val showBiometric: Boolean get() = cipher != null

        //Error Handling
        //Generic Error
        val showServiceError: Boolean get() = error?.type == ERROR_SERVICE

        val showNoInternetError: Boolean get() = error?.type == ERROR_NO_INTERNET

        //Biometric Errors
        val showBiometricError: Boolean get() = error?.type == ERROR_BIOMETRIC

        //Form Error
        val showFormError: Boolean get() = formErrorUpdate == true

        val hideFormError: Boolean get() = formErrorUpdate == false

        //Sign In Errors
        val showAccountLimitReachedError get() = error?.type == ERROR_ACCOUNT_LIMIT_REACHED

        val showInvalidCredentialsError get() = error?.type == ERROR_INVALID_CREDENTIALS

        /**
         * True only when an Error with type ERROR_NONE is present; with no error, null == 0 is
         * false, so hiding takes forHidingError rather than an empty Event.
         */
        val hideError get() = error?.type == ERROR_NONE

        val errorTitle: String? get() = error?.title

        val errorDescription: String? get() = error?.description


        companion object {

            fun forShowingLoginComplete(): Event = Event(loadingState = -1)

            /**
             * The parameter order (serviceCode, description, title) differs from the field order
             * of Error, so the values are passed to Error by name.
             */
            fun forShowingError(type: Int, serviceCode: Int? = null, description: String? = null, title: String? = null): Login.Event = Event(error = Error(type = type, title = title, description = description, serviceCode = serviceCode), loadingState = -1)

            fun forShowingLoader(): Login.Event = Event(loadingState = 2)

            /**
             * Leaves loadingState at its default of 0, unlike forShowingError, which sets -1.
             */
            fun forHidingError(): Login.Event = Event(error = Error(type = ERROR_NONE))

            fun forShowingFormError(): Login.Event = Event(formErrorUpdate = true)

            fun forHidingFormError(): Login.Event = Event(formErrorUpdate = false)

            fun forShowingNetworkError(serviceCode: Int? = null, description: String? = null, title: String? = null): Login.Event = forShowingError(ERROR_SERVICE, serviceCode, description, title)

            // Biometric
            fun forShowingBiometric(cipher: Cipher): Event = Event(cipher = cipher, loadingState = -1)

            fun forHidingSetupBiometric(): Event = Event(setupBiometric = BIOMETRIC_PROMPT_NONE, loadingState = -1)

            fun forShowingSetupBiometricFresh(): Event = Event(setupBiometric = BIOMETRIC_PROMPT_NEW, loadingState = -1)

            fun forShowingSetupBiometricForError(): Event = Event(setupBiometric = BIOMETRIC_PROMPT_INVALID, loadingState = -1)

            fun forUpdatingLoginEnabled(enabled: Boolean): Event = Event(loginEnabledUpdate = enabled)

            /**
             * cipher defaults to null, so showBiometric stays false unless a cipher is passed
             * along with the state.
             */
            fun forShowingInitialBiometric(biometricState: Int, cipher: Cipher? = null): Event = Event(biometricState = biometricState, cipher = cipher, loadingState = -1)

            fun forShowingBiometricError(): Event = Event(error = Error(type = ERROR_BIOMETRIC))

            fun forShowingSkipConfirmation(): Event = Event(showSkipConfirmation = true)

            fun forShowingSmartCouponTermsAndConditions(): Event = Event(showTermsAndConditions = true)

            fun forShowingUserRegister(email: String): Event = Event(emailContainer = ShowUserRegister(email))

            fun forShowingUserForgotPassword(email: String): Event = Event(emailContainer = ShowUserForgotPassword(email))


        }

    }

    /**
     * These are plain Ints rather than an enum, so nothing stops an Event from holding a value
     * outside these sets, and every such value makes all the matching getters false.
     */
    companion object {

        const val ERROR_BIOMETRIC = 1
        const val ERROR_NONE = 0

        const val ERROR_SERVICE = 2
        const val ERROR_NO_INTERNET = 3

        const val ERROR_ACCOUNT_LIMIT_REACHED = 4
        const val ERROR_INVALID_CREDENTIALS = 5

        const val BIOMETRIC_PROMPT_NONE = 0
        const val BIOMETRIC_PROMPT_NEW = 1
        const val BIOMETRIC_PROMPT_INVALID = 2

        const val BIOMETRIC_UNAVAILABLE = 0
        const val BIOMETRIC_SETUP_REQUIRED = 1
        const val BIOMETRIC_READY = 2

        /**
         * Returns the LoginPresenterImpl instance typed as the Presenter interface.
         */
        fun createPresenter(interactor: Interactor): Login.Presenter = LoginPresenterImpl(interactor)

        /**
         * Each call creates a new collector instance.
         */
        fun createEventCollector(): Login.EventCollector = LoginEventCollectorImpl()
    }
}
