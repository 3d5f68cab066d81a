/*
 * Connects the user-registration presenter to its screen. Form data, disclaimer-link, re-entry and
 * login requests are passed unchanged to the presenter, and events come from the EventViewModel
 * base through eventObservable.
 */
package com.caltano.feature.identity.ui.android.rx

import app.session2.EventViewModel
import com.caltano.feature.identity.app.rx.RegisterUser
import io.reactivex.Observable

class RegisterUserViewModel(collector: RegisterUser.EventCollector, private val presenter: RegisterUser.Presenter): EventViewModel<RegisterUser.Event, RegisterUser.Presenter, RegisterUser.EventCollector>(collector, presenter), RegisterUser.Presenter {

  /**
   * Makes onReady reach the presenter only once per view model. Later calls are ignored, so the
   * presenter sees only the first form data it was given at that point.
   */
  private var onReadyCalled = false

  override fun onReady(formData: RegisterUser.FormData) {
    if (!onReadyCalled) {
      presenter.onReady(formData)
      onReadyCalled = true
    }
  }

  /**
   * Does nothing, so the presenter is not told when the screen stops.
   */
  override fun onUnready() {
  }

  override fun userRequestedFormUpdate(formData: RegisterUser.FormData) {
    presenter.userRequestedFormUpdate(formData)
  }

  override fun userRequestedContinue(formData: RegisterUser.FormData) {
    presenter.userRequestedContinue(formData)
  }

  /**
   * Passes the link number through to the presenter without checking it.
   */
  override fun userRequestedDisclaimerLink(link: Int) {
    presenter.userRequestedDisclaimerLink(link)
  }

  override fun userRequestedDismissError() {
    presenter.userRequestedDismissError()
  }

  override fun userRequestedViewPasswordRequirements() {
    presenter.userRequestedViewPasswordRequirements()
  }

  override fun userRequestedReenterEmail() {
    presenter.userRequestedReenterEmail()
  }

  override fun userRequestedReenterPhone() {
    presenter.userRequestedReenterPhone()
  }

  override fun userRequestedLogin() {
    presenter.userRequestedLogin()
  }

  /**
   * Exposes the base class's eventStream under the name callers subscribe to.
   */
  override fun eventObservable(): Observable<RegisterUser.Event> {
    return eventStream()
  }
}
