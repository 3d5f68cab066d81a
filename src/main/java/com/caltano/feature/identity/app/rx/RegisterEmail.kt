/*
 * Defines the contract for the email step of registration: a presenter that turns user requests
 * into a stream of Event values, an interactor that adds an email uniqueness check, password rules
 * and sign-up storage to the session operations, and a collector that folds partial events
 * together. Each Event sets only the fields it changes and leaves the rest null or false, so the
 * collector can merge it onto earlier state. Views read the derived getters rather than the
 * internal fields. The companion object holds the error codes and the factories for the collector
 * and presenter.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import app.session3.EventSource
import app.session3.SessionManager
import session.Marker
import session.SessionInfo
import session.UserSessionContext
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import swiftly.data.UserFocus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

interface RegisterEmail {

    interface EventCollector : Mergeable<Event>

    /**
     * type holds one of the ERROR_ constants below; title and message are optional and are exposed
     * through errorTitle and errorMessage.
     */
    data class Error(
        val type: Int,
        val title: String? = null,
        val message: String? = null
    )

    /**
     * The constructor is internal, so code outside this module builds events only through the
     * companion factories; a field left null or false keeps its earlier value when the collector
     * merges.
     */
    data class Event internal constructor(
        internal val invalidEmail: Boolean? = null,
        internal val error: Error? = null,
        val email: String? = null,
        val progressRegistration: Boolean = false,
        val showLogin: Boolean = false,
        val clearEmail: Boolean = false,
        internal val canContinue: Boolean? = null,
        override val loadingState: Int = 0
    ) : LoadingState {
        companion object {

            fun forClearingEmail() = Event(clearEmail = true)

            /**
             * Uses an Error of type ERROR_NONE rather than null, because merge treats a null error
             * as no change and would keep the old error; with this value hideError becomes true.
             */
            fun forDismissingError() = Event(error = Error(type = ERROR_NONE))

            fun forHideEmailInvalid() = Event(invalidEmail = false, canContinue = true)

            /**
             * Hides the invalid-email warning but keeps canContinue false, so an empty field shows
             * no error and still cannot continue.
             */
            fun forHideEmailInvalidForEmptyInput() = Event(invalidEmail = false, canContinue = false)

            /**
             * true gives loadingState 2 and false gives -1, the same value forProgressing and
             * forShowingError set.
             */
            fun forLoading(loading: Boolean = true) = Event(loadingState = when (loading) {
                true -> 2
                false -> -1
            })

            fun forProgressing() = Event(progressRegistration = true, loadingState = -1)

            fun forShowEmailInvalid() = Event(invalidEmail = true, canContinue = false)

            fun forShowLogin(email: String) = Event(email = email, showLogin = true)

            fun forShowingError(type: Int, title: String? = null, message: String? = null) =
                Event(error = Error(type, title, message), loadingState = -1)
        }

        /**
         * canContinue is tri-state: when it is null, disableContinue and enableContinue are both
         * false, so neither one asks for a change.
         */
        val disableContinue: Boolean
            get() = canContinue == false

        val enableContinue: Boolean
            get() = canContinue == true

        val errorMessage: String?
            get() = error?.message

        val errorTitle: String?
            get() = error?.title

        /**
         * Checks for ERROR_NONE rather than null, so an event that never set an error returns
         * false here.
         */
        val hideError: Boolean
            get() = error?.type == ERROR_NONE

        val hideInvalidEmail: Boolean
            get() = invalidEmail == false

        val showEmailAlreadyRegisteredError: Boolean
            get() = error?.type == ERROR_EMAIL_ALREADY_REGISTERED

        val showInvalidEmail: Boolean
            get() = invalidEmail == true

        val showNoInternetError: Boolean
            get() = error?.type == ERROR_NO_INTERNET

        val showServiceError: Boolean
            get() = error?.type == ERROR_SERVICE

        val showUnknownError: Boolean
            get() = error?.type == ERROR_UNKNOWN
    }

    /**
     * Redeclares the SessionManager members with the same signatures and adds the registration
     * calls: the uniqueness check takes a Marker, and the sign-up partial can be stored or
     * cleared.
     */
    interface Interactor : SessionManager {

        override fun anonymousUserAuthenticatedAction(): Single<Int>

        override fun anonymousUserRequestAuthenticatedAction(action: Int): Completable

        override fun clearSession(): Completable

        override fun currentBaseUrl(): Single<String>

        override fun modifyUserFocus(userId: String, transform: (UserFocus) -> UserFocus)

        override fun sessionChangedObservable(): Observable<SessionInfo>

        override fun sessionInfo(): Single<SessionInfo>

        override fun setTimerFor(duration: Long, unit: TimeUnit): Completable

        override fun updateAnonymousMode(anonymous: Boolean): Completable

        override fun updateEnvById(envId: String): Completable

        override fun userFocus(userId: String, defaultFocus: UserFocus): Single<UserFocus>

        override fun userSessionContext(userId: String): Single<UserSessionContext>

        override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>

        fun checkEmailAddressUnique(marker: Marker): Single<InUseAnswer>

        fun fetchPasswordValidationRules(): Single<PasswordValidationRulesWrapper>

        fun clearSignUp(): Completable

        fun storeSignUp(partial: MemberPartial): Completable

    }

    interface Presenter : EventSource<Event> {

        override fun eventObservable(): Observable<Event>

        fun onReady(showingEmail: String)

        override fun onUnready()

        fun userRequestedContinue(email: String)

        fun userRequestedDismissEmailTakenError()

        fun userRequestedDismissError()

        fun userRequestedEmailCheck(email: String)

        fun userRequestedLogin(email: String)
    }

    /**
     * ERROR_NONE is -1, so it stays apart from the real error codes 0 to 3.
     */
    companion object {

        const val ERROR_EMAIL_ALREADY_REGISTERED = 1

        const val ERROR_NONE = -1

        const val ERROR_NO_INTERNET = 3

        const val ERROR_SERVICE = 2

        const val ERROR_UNKNOWN = 0

        fun createEventCollector(): EventCollector = RegisterEmailEventCollectorImpl()

        /**
         * Callers get only the Presenter interface; the interactor and the MemberPartial.Factory
         * are passed straight to the implementation.
         */
        fun createPresenter(
            interactor: Interactor,
            memberPartialFactory: MemberPartial.Factory
        ): Presenter = RegisterEmailPresenterImpl(interactor, memberPartialFactory)
    }
}
