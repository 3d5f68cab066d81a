/*
 * Emits StoreSearchEvent values through a PublishSubject. A subscriber receives only events
 * emitted after it subscribes, so early events are lost.
 */
package store.search

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class StoreSearchPresenterImpl(private val collector: StoreSearchView) : StoreSearchPresenter {

    private val subscriptions = CompositeDisposable()

    private val eventSubject: PublishSubject<StoreSearchEvent> = PublishSubject.create()

    override fun eventObservable(): Observable<StoreSearchEvent> {
        return eventSubject
    }

    override fun onReady() {}

    override fun onUnready() {
        // clear, unlike dispose, leaves the CompositeDisposable reusable after a later onReady.
        subscriptions.clear()
    }

    override fun showStoreWeb(url: String) {
        // The given url is forwarded with the event.
        eventSubject.onNext(StoreSearchEvent(showExternalData = ShowStoreWeb(url)))
    }
}
