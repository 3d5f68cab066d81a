/*
 * Connects the email-registration presenter to the fragment. Each user action is passed unchanged
 * to the presenter, and events come from the EventViewModel base through eventObservable.
 */
package com.caltano.feature.identity.ui.android.rx

import app.session2.EventViewModel
import com.caltano.feature.identity.app.rx.RegisterEmail
import io.reactivex.Observable

class RegisterEmailViewModel(collector: RegisterEmail.EventCollector, private val presenter: RegisterEmail.Presenter): EventViewModel<RegisterEmail.Event, RegisterEmail.Presenter, RegisterEmail.EventCollector>(collector, presenter), RegisterEmail.Presenter {

  /**
   * Makes onReady reach the presenter only once per view model, even though the fragment calls it
   * on every start.
   */
  private var onReadyCalled = false

  override fun onReady(showingEmail: String) {
    if (!onReadyCalled) {
      presenter.onReady(showingEmail)
      onReadyCalled = true
    }
  }

  /**
   * Does nothing, so the presenter is not told when the screen stops.
   */
  override fun onUnready() {

  }

  override fun userRequestedContinue(email: String) {
    presenter.userRequestedContinue(email)
  }

  override fun userRequestedLogin(email: String) {
    presenter.userRequestedLogin(email)
  }

  override fun userRequestedEmailCheck(email: String) {
    presenter.userRequestedEmailCheck(email)
  }

  override fun userRequestedDismissError() {
    presenter.userRequestedDismissError()
  }

  override fun userRequestedDismissEmailTakenError() {
    presenter.userRequestedDismissEmailTakenError()
  }

  /**
   * Exposes the base class's eventStream under the name the fragment subscribes to.
   */
  override fun eventObservable(): Observable<RegisterEmail.Event> {
    return eventStream()
  }
}
