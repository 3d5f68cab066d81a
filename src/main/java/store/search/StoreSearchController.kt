/*
 * A view model that is itself a StoreSearchPresenter. Its lifecycle and showStoreWeb calls go to
 * the wrapped presenter, and events are exposed through the base class's eventStream.
 */
package store.search

import io.reactivex.Observable
import app.session2.ReadyEventViewModel

class StoreSearchController(
    collector: EventMerger,
    private val presenter: StoreSearchPresenter
) : ReadyEventViewModel<StoreSearchEvent, StoreSearchPresenter, EventMerger>(
    collector,
    presenter
), StoreSearchPresenter {

    override fun eventObservable(): Observable<StoreSearchEvent> {
        return eventStream()
    }

    override fun onReady() {
        presenter.onReady()
    }

    override fun onUnready() {
        presenter.onUnready()
    }

    override fun showStoreWeb(url: String) {
        presenter.showStoreWeb(url)
    }
}
