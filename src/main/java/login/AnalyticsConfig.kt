/*
 * Groups the login contracts: an interactor for session, credential and login work, a presenter
 * that emits Events, a collector that merges them, and the Event holding two show flags plus a
 * loading state.
 */
package login

import app.session3.ReadyEventSource
import app.session3.SessionManager
import com.caltano.feature.identity.LoginRequest
import session.SessionState
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface AnalyticsConfig {
    interface Interactor : SessionManager {
        val authStore: Completable
        /**
         * LoginPresenter reads this as a stored request code, where 2 opens login and 1 opens
         * sign-up.
         */
        val retryCount: Single<Int>

        fun performLogin(loginRequest: LoginRequest, extras: Map<String, Any>)
        fun identitySyncEventObservable(): Observable<SessionState>
        fun credentials(): Single<Pair<String, String>>
        fun setConfirmableAuthWorkflowInProgress()
        fun setConfirmableAuthWorkflowComplete()
        fun refreshSession()
        fun resetConfirmableAuthWorkflowState()
        fun clearAnonymousRequest()
    }

    interface Presenter : ReadyEventSource<Event>

    interface Collector : Mergeable<Event>

    /**
     * With every default, neither flag is set and loadingState is 0.
     */
    data class Event(
        val forceShowLogin: Boolean = false,
        val forceShowSignUp: Boolean = false,
        override val loadingState: Int = 0
    ) : LoadingState

    companion object
}
