/*
 * Defines the contract for a confirmable Azure B2C auth workflow, in which a presenter built
 * around an interactor emits Event values that a collector merges. The Interactor adds calls to
 * SessionManager for creating a profile, signing in, resetting a password, updating a profile and
 * marking the workflow in progress, complete or reset. Each Event carries an auth stage, an Error
 * code or neither, plus a loading state. Its boolean getters turn those integer codes into display
 * flags, using the companion constants.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import app.session3.EventSource
import app.session3.SessionManager
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UserProfile
import java.util.concurrent.TimeUnit
import session.SessionInfo
import session.SessionState
import session.UserSessionContext
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import swiftly.data.UserFocus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Confirmable auth workflow for Azure B2C.
 */
interface AzureB2CIdentityAuthWorkflow {
    /**
     * The override lines restate SessionManager members with their Rx return types. createProfile
     * and performSignIn return nothing, so the caller cannot await their outcome. resetPassword
     * and updateUserProfile return a Completable that the caller must subscribe to.
     */
    interface Interactor : SessionManager {
        fun identitySyncEventObservable(): Observable<SessionState>
        fun createProfile(request: CreateProfileRequest, extras: Map<String, Any>)
        fun performSignIn(request: LoginRequest, extras: Map<String, Any>)
        fun resetPassword(request: ResetPasswordRequest): Completable
        fun setConfirmableAuthWorkflowInProgress()
        fun setConfirmableAuthWorkflowComplete()
        fun resetConfirmableAuthWorkflowState()
        fun updateUserProfile(userId: String, profile: UserProfile, force: Boolean): Completable

        override fun anonymousUserAuthenticatedAction(): Single<Int>
        override fun anonymousUserRequestAuthenticatedAction(action: Int): Completable
        override fun clearSession(): Completable
        override fun currentBaseUrl(): Single<String>
        override fun modifyUserFocus(userId: String, transform: (UserFocus) -> UserFocus)
        override fun sessionChangedObservable(): Observable<SessionInfo>
        override fun sessionInfo(): Single<SessionInfo>
        override fun setTimerFor(delay: Long, unit: TimeUnit): Completable
        override fun updateAnonymousMode(enabled: Boolean): Completable
        override fun updateEnvById(envId: String): Completable
        override fun userFocus(userId: String, default: UserFocus): Single<UserFocus>
        override fun userSessionContext(userId: String): Single<UserSessionContext>
        override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>
    }

    /**
     * Each factory below sets exactly one of authStage or error and leaves loadingState at 0, so a
     * factory-made event drives a single flag. authStage and error are internal, so code outside
     * the module reads them only through the getters.
     */
    data class Event(
            internal val authStage: Int? = null,
            internal val error: Error? = null,
            override val loadingState: Int = 0
    ) : LoadingState {
        companion object {
            fun forShowingNetworkError(): Event {
                return Event(error = Error(ERROR_NO_NETWORK))
            }

            fun forShowingUnknownError(): Event {
                return Event(error = Error(ERROR_UNKNOWN))
            }

            fun forShowingInProgress(): Event {
                return Event(authStage = AUTH_STAGE_IN_PROGRESS)
            }

            fun forShowingUserCanceled(): Event {
                return Event(error = Error(ERROR_USER_CANCELED))
            }

            fun forShowingComplete(): Event {
                return Event(authStage = AUTH_STAGE_COMPLETE)
            }

            /**
             * Uses the code ERROR_NONE instead of a null error because the getters treat null as
             * no information. An event with a null error has hideError false, while this one has
             * hideError true.
             */
            fun forHidingError(): Event {
                return Event(error = Error(ERROR_NONE))
            }

            fun forShowingRetryAfterPasswordReset(): Event {
                return Event(error = Error(ERROR_USER_RESET_PASSWORD))
            }
        }

        /**
         * Each getter is a null-safe comparison, so when error is null every error flag is false.
         * Example: forShowingInProgress() gives showInProgress true, showComplete false and all
         * five error flags false.
         */
        val hideError: Boolean
            get() {
                return error?.type == ERROR_NONE
            }

        val showNoNetworkError: Boolean
            get() {
                return error?.type == ERROR_NO_NETWORK
            }

        val showUnknownError: Boolean
            get() {
                return error?.type == ERROR_UNKNOWN
            }

        val showUserCanceled: Boolean
            get() {
                return error?.type == ERROR_USER_CANCELED
            }

        val showPasswordReset: Boolean
            get() {
                return error?.type == ERROR_USER_RESET_PASSWORD
            }

        val showInProgress: Boolean
            get() {
                return authStage == AUTH_STAGE_IN_PROGRESS
            }

        val showComplete: Boolean
            get() {
                return authStage == AUTH_STAGE_COMPLETE
            }
    }

    /**
     * Wraps one of the ERROR_ codes, which the getters read through type.
     */
    @JvmInline
    value class Error(val type: Int)

    interface EventCollector : Mergeable<Event>

    interface Presenter : EventSource<Event> {
        override fun eventObservable(): Observable<Event>
        fun userRequestedHideError()
        fun userRequestedAuthFlow(requestedAuthStage: Int)
        fun onReady(requestedAuthStage: Int)
        fun setConfirmableAuthWorkflowInProgress()
        fun setConfirmableAuthWorkflowComplete()
        override fun onUnready()
        fun azureB2CLogin()
        fun azureB2CCreateProfile()
        fun azureB2CResetPassword()
        fun azureB2CUpdateProfile()
    }

    companion object {
        /**
         * Each call returns a new collector, and no instance is cached.
         */
        fun createEventCollector(): EventCollector {
            return AzureB2CAuthWorkflowEventCollectorImpl()
        }

        /**
         * The presenter receives the interactor here, so every presenter must have one at
         * construction.
         */
        fun createPresenter(interactor: Interactor): Presenter {
            return AzureB2CAuthWorkflowPresenterImpl(interactor)
        }

        /**
         * Error codes, auth stages and workflow ids reuse the same small integers. For example, 0
         * means ERROR_NO_NETWORK, AUTH_STAGE_IN_PROGRESS or WORKFLOW_CREATE_PROFILE depending on
         * which field holds it. ERROR_NONE is -1, outside the 0 to 3 range of the real error
         * codes.
         */
        const val ERROR_NO_NETWORK = 0
        const val ERROR_UNKNOWN = 1
        const val ERROR_USER_CANCELED = 2
        const val ERROR_USER_RESET_PASSWORD = 3
        const val ERROR_NONE = -1
        const val AUTH_STAGE_IN_PROGRESS = 0
        const val AUTH_STAGE_COMPLETE = 1
        const val WORKFLOW_CREATE_PROFILE = 0
        const val WORKFLOW_LOGIN = 1
        const val WORKFLOW_UPDATE_PROFILE = 2
        const val WORKFLOW_RESET_PASSWORD = 3
    }
}
