package store.search

import disposables.DisposableBag
import rx.EventStream
import subjects.EventSubject

class StoreSearchPresenterImpl(private val collector: StoreSearchView) : StoreSearchPresenter {

    private val subscriptions = DisposableBag()

    private val eventSubject: EventSubject<StoreSearchEvent> = EventSubject()

    override fun eventObservable(): EventStream<StoreSearchEvent> {
        return eventSubject
    }

    override fun onReady() {}

    override fun onUnready() {
        // Clears subscriptions on unready. The event subject stays open, so events can still be
        // emitted after the next onReady.
        subscriptions.clear()
    }

    override fun showStoreWeb(url: String) {
        // The given url is not forwarded; the event always carries an empty one.
        eventSubject.onNext(StoreSearchEvent(showExternalData = ShowStoreWeb("")))
    }
}
