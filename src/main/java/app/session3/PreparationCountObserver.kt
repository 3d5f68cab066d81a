/*
 * Turns the preparation-state Single's outcome into presenter events: success emits the value as
 * scanPreparationState, failure emits loadingState -1 with error 1.
 */
package app.session3

import app.session3.ScanPreparationContract.Event
import io.reactivex.observers.DisposableSingleObserver

internal class PreparationCountObserver(

  private val presenter: ScanPreparationPresenter,

) : DisposableSingleObserver<Int>() {
  override fun onError(e: Throwable) {
    presenter.emitState(Event(loadingState = -1, error = 1))
  }

  override fun onSuccess(result: Int) {
    presenter.emitState(Event(scanPreparationState = result))
  }
}
