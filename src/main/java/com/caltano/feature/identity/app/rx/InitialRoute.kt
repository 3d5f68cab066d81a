/*
 * Declares the contract for the first routing screen. Event carries what to show, EventCollector
 * merges and unmerges Events, and Presenter turns user requests into Events; the companion builds
 * the internal implementations.
 */
package com.caltano.feature.identity.app.rx

import app.session3.SessionManager
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.session3.ReadyEventSource
import io.reactivex.Observable

public interface InitialRoute {
  public data class Event(
    public val showSignUp: Boolean = false,
    public val emailForLogin: String? = null,
    public val showSkipConfirmation: Boolean = false,
    override val loadingState: Int = 0
  ) : LoadingState {

    /**
     * Derived, not stored: any non-null email, the default from forShowingLogIn included, means
     * log-in is shown.
     */
    public val showLogIn: Boolean get() = emailForLogin != null

    public companion object {
      public fun forShowingLogIn(email: String = ""): Event = Event(emailForLogin = email)

      public fun forShowingSignUp(): Event = Event(showSignUp = true)

      public fun forShowingSkipConfirmation(): Event = Event(showSkipConfirmation = true)
    }
  }

  public interface EventCollector : Mergeable<Event>

  /**
   * Adds nothing to SessionManager; the presenter calls only updateAnonymousMode on it.
   */
  public interface Interactor : SessionManager

  public interface Presenter : ReadyEventSource<Event> {
    override fun eventObservable(): Observable<Event>

    override fun onReady()

    override fun onUnready()

    public fun requestedConfirmSkip()

    public fun requestedSkip()

    public fun userRequestedLogIn()

    public fun userRequestedSignUp()
  }

  public companion object {
    public fun createEventCollector(): EventCollector = InitialRouteEventCollectorImpl()

    public fun createPresenter(interactor: Interactor): Presenter =
      InitialRoutePresenterImpl(interactor)
  }
}
