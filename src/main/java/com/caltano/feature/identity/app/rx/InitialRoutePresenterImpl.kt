/*
 * Turns the screen's user requests into InitialRoute events pushed through a subject, and runs the
 * anonymous-mode update when a skip is confirmed.
 */
package com.caltano.feature.identity.app.rx

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

internal class InitialRoutePresenterImpl(internal val interactor: InitialRoute.Interactor) :
  InitialRoute.Presenter {

  /**
   * A PublishSubject keeps no last value, so events sent before a subscriber attaches are lost.
   */
  private val eventSubject = PublishSubject.create<InitialRoute.Event>()

  private val disposables = CompositeDisposable()

  override fun eventObservable(): Observable<InitialRoute.Event> = eventSubject

  override fun onReady() {}

  override fun onUnready() {
    // clear, unlike dispose, leaves the container usable, so a later requestedConfirmSkip is still
    // tracked.
    disposables.clear()
  }

  override fun requestedConfirmSkip() {
    // Errors are swallowed by onErrorComplete and no Event is sent, so the screen gets no feedback
    // from this update.
    interactor.updateAnonymousMode(true)
      .onErrorComplete()
      .subscribe()
      .addTo(disposables)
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
