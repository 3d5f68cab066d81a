/*
 * An event stream plus an onUnready hook, where ScanPreparationPresenter clears its subscriptions.
 */
package app.session3

import io.reactivex.Observable

interface EventSource<T> {
  fun eventObservable(): Observable<T>
  fun onUnready()
}
