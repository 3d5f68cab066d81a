package com.caltano.feature.identity.app.rx

import uk.n_2

internal class InitialRoutePresenterImpl(internal val interactor: InitialRoute.Interactor) :
  InitialRoute.Presenter {

  /**
   * Events go only to observers subscribed at the time; nothing here replays an earlier event.
   */
  private val eventSubject = sl.a_2<InitialRoute.Event>()

  private val disposables = wk.a_2()

  override fun eventObservable(): n_2<InitialRoute.Event> = eventSubject

  override fun onReady() {}

  /**
   * Disposes work started by requestedConfirmSkip, so an anonymous-mode update still running is
   * dropped when the view becomes unready.
   */
  override fun onUnready() {
    disposables.d()
  }

  /**
   * Confirming the skip sends no event: it only switches the session to anonymous mode, with the
   * work tied to disposables.
   */
  override fun requestedConfirmSkip() {
    fg.c_2.a(
      interactor.updateAnonymousMode(true)
        .j()
        .k(),
      disposables
    )
  }

  override fun requestedSkip() {
    send(InitialRoute.Event.forShowingSkipConfirmation())
  }

  override fun userRequestedLogIn() {
    send(InitialRoute.Event.forShowingLogIn())
  }

  override fun userRequestedSignUp() {
    send(InitialRoute.Event.forShowingSignUp())
  }

  private fun send(event: InitialRoute.Event) {
    eventSubject.onNext(event)
  }
}
