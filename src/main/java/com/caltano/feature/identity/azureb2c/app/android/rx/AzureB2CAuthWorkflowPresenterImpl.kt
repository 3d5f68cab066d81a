/*
 * Drives the Azure B2C sign-in screens by turning identity sync events into workflow Events that
 * are pushed to eventObservable subscribers. onReady starts observing the sync events and launches
 * the requested flow. initAuthFlow picks a flow by integer type (0 create profile, 1 login, 2
 * update profile, 3 reset password) and also serves user requests. The confirmable workflow state
 * lives in the interactor, and the presenter resets it when a flow starts and when a flow fails.
 * All subscriptions sit in one composite, so observation lasts from onReady until onUnready clears
 * it.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.TYPE_CREATE_PROFILE
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.TYPE_RESET_PASSWORD
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.logAsUnrecoverable
import session.ContextException
import session.SessionState
import sync.filterByTypes

class AzureB2CAuthWorkflowPresenterImpl(
    internal val interactor: AzureB2CIdentityAuthWorkflow.Interactor
) : AzureB2CIdentityAuthWorkflow.Presenter {

    /**
     * A PublishSubject replays nothing, so only events sent after a view subscribes reach it.
     */
    private val eventSubject: PublishSubject<AzureB2CIdentityAuthWorkflow.Event> = PublishSubject.create()

    /**
     * Holds the reset-password, update-profile and sync-event subscriptions so that onUnready can
     * end them together.
     */
    private val disposables = CompositeDisposable()

    // auth flow types: create profile, login, reset password, update profile
    internal val validWorkflows = listOf(0, 1, 3, 2)

    /**
     * Only this flow marks the confirmable workflow as in progress before calling the interactor,
     * and handleSyncEvent's create-profile success branch does not reset that state.
     */
    override fun azureB2CCreateProfile() {
        setConfirmableAuthWorkflowInProgress()
        interactor.createProfile(
            request = CreateProfileRequest.createAzureB2C(),
            extras = SessionState.buildExtras(
                analytic = "signin_attempt",
                analyticFail = "signin_failed"
            )
        )
    }

    /**
     * Unlike reset password and update profile, the interactor's result is returned as is, neither
     * subscribed nor added to disposables here.
     */
    override fun azureB2CLogin() =
        interactor.performSignIn(
            request = LoginRequest.createAzureB2C(),
            extras = SessionState.buildExtras(
                analytic = "signin_attempt",
                analyticFail = "signin_failed"
            )
        )

    /**
     * Errors are completed away without logging, so a failed call sends no Event from here.
     */
    override fun azureB2CResetPassword() {
        interactor
            .resetPassword(
                request = ResetPasswordRequest.createAzureB2C()
            )
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    /**
     * The user id comes from session info first, then the profile update runs with empty fields
     * and force set to false; errors are logged and then swallowed.
     */
    override fun azureB2CUpdateProfile() {
        interactor.sessionInfo()
            .flatMapCompletable { sessioninfo ->
                interactor.updateUserProfile(
                    userId = sessioninfo.userId,
                    profile = UserProfile.createAzureB2CUserProfile(
                        email = "",
                        firstName = "",
                        lastName = "",
                        phoneNumber = ""
                    ),
                    force = false
                )
            }
            .doOnError { t -> t.logAsUnrecoverable(mapOf("context" to "threw error launching update profile flow")) }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun eventObservable(): Observable<AzureB2CIdentityAuthWorkflow.Event> =
        eventSubject

    /**
     * Three cases: an unfinished event shows progress, a failed one resets the workflow state and
     * maps its error to an Event, and a successful one is dispatched on the completed sync type.
     */
    internal fun handleSyncEvent(syncEvent: SessionState) {
        if (!syncEvent.finished) {
            AzureB2CIdentityAuthWorkflow.Event.forShowingInProgress().send()
            return
        } else if (syncEvent.isFailed) {
            interactor.resetConfirmableAuthWorkflowState()
            // show error
            when (syncEvent.error) {
                is SwiftlyAzureB2CUserSelectedResetPasswordException -> {
                    // A user who picks reset password inside a failed flow is sent straight into
                    // flow type 3, which sends its own in-progress Event.
                    initAuthFlow(3)
                }
                is SwiftlyAzureB2CUserCanceledAuthException -> {
                    AzureB2CIdentityAuthWorkflow.Event.forShowingUserCanceled().send()
                }
                is SwiftlyAzureB2CNoNetworkException -> {
                    AzureB2CIdentityAuthWorkflow.Event.forShowingNetworkError().send()
                }
                is ContextException -> {
                    // Context failures are shown to the user exactly like a lost network.
                    AzureB2CIdentityAuthWorkflow.Event.forShowingNetworkError().send()
                }
                else -> {
                    AzureB2CIdentityAuthWorkflow.Event.forShowingUnknownError().send()
                    // log unknown error
                    syncEvent.error?.logAsUnrecoverable(mapOf("context" to "caught an unknown error during an azureb2c authflow"))
                }
            }
        } else if (syncEvent.finished) {
            // determine completed action
            when (syncEvent.contextualData[SessionState.AZUREB2C_SYNC_TYPE_KEY] ?: syncEvent.syncType) {
                // The completed sync type is read from contextual data first and falls back to
                // syncType; after a reset, the user is asked to retry rather than being treated as
                // signed in.
                SessionState.TYPE_RESET_PASSWORD -> {
                    AzureB2CIdentityAuthWorkflow.Event.forShowingRetryAfterPasswordReset().send()
                }
                SessionState.TYPE_CREATE_PROFILE -> {
                    AzureB2CIdentityAuthWorkflow.Event.forShowingComplete().send()
                }
                else -> {
                    // Login, update profile and any other type show completion and then reset the
                    // confirmable state.
                    AzureB2CIdentityAuthWorkflow.Event.forShowingComplete().send()
                    interactor.resetConfirmableAuthWorkflowState()
                }
            }
        }
    }

    /**
     * An unlisted type, for example 5, triggers no reset, no Event and no flow call, because the
     * when has no else branch.
     */
    internal fun initAuthFlow(authFlowType: Int) {
        if (validWorkflows.contains(authFlowType)) {
            interactor.resetConfirmableAuthWorkflowState()
            AzureB2CIdentityAuthWorkflow.Event.forShowingInProgress().send()
        }
        when (authFlowType) {
            0 -> azureB2CCreateProfile()
            1 -> azureB2CLogin()
            2 -> azureB2CUpdateProfile()
            3 -> azureB2CResetPassword()
        }
    }

    /**
     * The flow is launched from doOnSubscribe, which ties it to this subscription. map is used
     * only for its side effects, and the empty error handler means a stream error is logged once
     * and then ends observation until the next onReady.
     */
    internal fun launchAuthFlowAndObserveAzureIdentitySyncEvents(authFlowType: Int) {
        interactor
            .identitySyncEventObservable()
            .filterByTypes(
                SessionState.TYPE_LOGIN,
                SessionState.TYPE_CREATE_PROFILE,
                SessionState.TYPE_RESET_PASSWORD,
                SessionState.TYPE_UPDATE_PROFILE
            )
            .map { syncEvent -> handleSyncEvent(syncEvent) }
            .doOnError { t -> t.logAsUnrecoverable(mapOf("context" to "threw error observing sync events")) }
            .doOnSubscribe { initAuthFlow(authFlowType) }
            .subscribe({ }, { })
            .addTo(disposables)
    }

    override fun onReady(authFlowType: Int) {
        launchAuthFlowAndObserveAzureIdentitySyncEvents(authFlowType)
    }

    override fun onUnready() {
        // clear disposes the current subscriptions but keeps the composite usable, so a later
        // onReady can subscribe again.
        disposables.clear()
    }

    internal fun AzureB2CIdentityAuthWorkflow.Event.send() =
        eventSubject.onNext(this)

    override fun setConfirmableAuthWorkflowComplete() =
        interactor.setConfirmableAuthWorkflowComplete()

    override fun setConfirmableAuthWorkflowInProgress() =
        interactor.setConfirmableAuthWorkflowInProgress()

    override fun userRequestedAuthFlow(authFlowType: Int) =
        initAuthFlow(authFlowType)

    override fun userRequestedHideError() {
        AzureB2CIdentityAuthWorkflow.Event.forHidingError().send()
    }
}
