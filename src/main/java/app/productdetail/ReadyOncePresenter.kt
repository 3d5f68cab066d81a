package app.productdetail

import app.product2.SearchContracts
import app.session2.EventViewModel
import io.reactivex.Observable

/**
 * Forwards search calls to the presenter but lets onReady through at most once.
 */
class ReadyOncePresenter(
    collector: SearchContracts.SearchListener,
    private val presenter: SearchContracts.SearchView
) : EventViewModel<SearchContracts.SearchState, SearchContracts.SearchView, SearchContracts.SearchListener>(collector, presenter),
    SearchContracts.SearchView {

    private var readyNotified = false

    override fun eventObservable(): Observable<SearchContracts.SearchState> {
        return eventStream()
    }

    /**
     * Sends onReady to the [presenter] only the first time it is called.
     */
    override fun onReady(errorMessage: String?) {
        // Later calls are dropped, including ones with a different errorMessage.
        if (!readyNotified) {
            presenter.onReady(errorMessage)
            // Set after the call, so if presenter.onReady throws, the next call retries.
            readyNotified = true
        }
    }

    /**
     * Intentionally not forwarded.
     */
    override fun onUnready() {}

    /**
     * Sends the search request to the [presenter].
     */
    override fun onSearchSubmit(addrLine1: String?, addrLine2: String?, zipCode: String?, stateCode: String?) {
        presenter.onSearchSubmit(addrLine1, addrLine2, zipCode, stateCode)
    }

    /** Sends the retry request to the [presenter]. */
    override fun onDismiss() {
        presenter.onDismiss()
    }
}
