/*
 * Turns scan-preparation calls into partial Events sent on a PublishSubject that eventObservable
 * exposes. onStart and onReady each subscribe to the preparation state through a
 * PreparationCountObserver, which feeds its result back through emitState. Those subscriptions
 * collect in a CompositeDisposable that onUnready clears. Each setter emits an Event holding only
 * the fields it changes.
 */
package app.session3

import app.session3.ScanPreparationContract.Dependencies
import app.session3.ScanPreparationContract.Event
import app.session3.ScanPreparationContract.Presenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo

internal class ScanPreparationPresenter(

  private val dependencies: Dependencies,

) : Presenter {

  /**
   * Subscribers get only events sent after they subscribe, so subscribing after onStart can miss
   * the preparation state.
   */
  private val stateSubject: PublishSubject<Event> = PublishSubject.create()
  /**
   * clear disposes the held subscriptions but, unlike dispose, still accepts new ones on a later
   * onReady.
   */
  private val disposables: CompositeDisposable = CompositeDisposable()

  override fun onStart() {
    dependencies.preparationState.subscribeWith(PreparationCountObserver(this@ScanPreparationPresenter)).addTo(disposables)
  }

  override fun onReady() {
    dependencies.preparationState.subscribeWith(PreparationCountObserver(this@ScanPreparationPresenter)).addTo(disposables)
  }

  override fun eventObservable(): Observable<Event> =
      stateSubject

  override fun setScanStarted(started: Boolean) {
    // setScanStarted(false) emits nothing.
    if (!started) return
    emitState(Event(scanStarted = true))
  }

  override fun setScanMode(showExplicitScan: Boolean) {
    if (showExplicitScan) {
      emitState(Event(explicitShowScan = true))
    } else {
      emitState(Event(showScannerPreparationExplanation = true))
    }
  }

  override fun userRequestedDismissError() {
    // error 0 is non-null, so merging it replaces an earlier error, such as the 1 sent when the
    // preparation read fails.
    emitState(Event(error = 0))
  }

  override fun setPreparationExplanation(show: Boolean) {
    if (show) {
      emitState(Event(scanStarted = true))
    } else {
      emitState(Event(explicitShowScan = true))
    }
  }

  override fun setExternalPrepType(type: Int) {
    emitState(Event(externalPrepTypeToShow = type))
  }

  override fun onUnready() {
    disposables.clear()
  }

  /**
   * Internal so that PreparationCountObserver can push its results through it.
   */
  internal fun emitState(state: Event) {
    stateSubject.onNext(state)
  }
}
