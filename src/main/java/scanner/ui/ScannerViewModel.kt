/*
 * Exposes the ScanPreparationContract state stream through EventViewModel and forwards each
 * Presenter call to the wrapped presenter. Only the first onReady reaches presenter.onReady; every
 * later one becomes presenter.onStart.
 */
package scanner.ui

import io.reactivex.Observable
import app.session2.EventViewModel
import app.session3.ScanPreparationContract.Presenter
import app.session3.ScanPreparationContract.Event as ScanPreparationState
import app.session3.ScanPreparationContract.StateMerger

class ScannerViewModel(collector: StateMerger, private val presenter: Presenter) :
    EventViewModel<ScanPreparationState, Presenter, StateMerger>(collector, presenter), Presenter {

    /**
     * Set once by the first onReady and never reset for this instance.
     */
    private var readyDispatched = false

    /**
     * Returns the same stream the fragment reads through eventStream().
     */
    override fun eventObservable(): Observable<ScanPreparationState> {
        return eventStream()
    }

    /**
     * For example, the fragment's first onStart sends presenter.onReady(), and each onStart after
     * a stop sends presenter.onStart().
     */
    override fun onReady() {
        if (readyDispatched) {
            presenter.onStart()
            return
        }
        readyDispatched = true
        presenter.onReady()
    }

    override fun onUnready() {

    }

    override fun onStart() {
        presenter.onStart()
    }

    override fun setScanMode(hasPermissions: Boolean) {
        presenter.setScanMode(hasPermissions)
    }

    override fun setPreparationExplanation(showExplanation: Boolean) {
        presenter.setPreparationExplanation(showExplanation)
    }

    override fun setExternalPrepType(type: Int) {
        presenter.setExternalPrepType(type)
    }

    override fun setScanStarted(isStarted: Boolean) {
        presenter.setScanStarted(isStarted)
    }

    override fun userRequestedDismissError() {
        presenter.userRequestedDismissError()
    }
}
