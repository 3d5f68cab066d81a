/*
 * Keeps one merged event built from the presenter's stream, so a late subscriber can still receive
 * what it missed, and drops events once they are marked handled. The init block starts merging at
 * construction, eventStream offers the stored event beside live ones, and markAsHandled shrinks or
 * clears it. In this class every read and write of mergedEvent runs on Schedulers.single(), so
 * they happen one after another.
 */
package app.session2

import androidx.lifecycle.ViewModel
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.session3.EventSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.rx.toOptional
import io.reactivex.schedulers.Schedulers

abstract class EventViewModel<E: LoadingState, P: EventSource<E>, C: Mergeable<E>>(internal val collector: C, private val presenter: P): ViewModel() {

    /**
     * Null means nothing is pending.
     */
    internal var mergedEvent: E? = null

    private val disposables = CompositeDisposable()

    init {
        // Merges each incoming event into mergedEvent on the Schedulers.single() scheduler; the subscription
        // lives until onCleared disposes it.
        presenter.eventObservable()
            .observeOn(Schedulers.single())
            .doOnNext { event -> mergedEvent = collector.merge(mergedEvent, event) }
            .ignoreElements().subscribe().addTo(disposables)
    }

    fun eventStream(): Observable<E> {
        // Merge subscribes to both sources at once, so the stored event is not guaranteed to
        // arrive before live ones.
        return Observable.merge(
            toOptional(Single.create<E> { emitter ->
                // Read the merged event when subscribed, not when the stream is built
                val event = mergedEvent
                // A Single cannot emit null, so an empty store is signalled as an error instead.
                if (event == null) emitter.onError(IllegalStateException())
                else emitter.onSuccess(checkNotNull(event))
            }.subscribeOn(Schedulers.single()))
                .flatMapObservable { optionalEvent -> if(optionalEvent.isPresent()) Observable.just(optionalEvent.get()) else Observable.empty() },
            presenter.eventObservable())
    }

    fun markAsHandled(event: E) {
        Completable.fromAction {
                val savedEvent = mergedEvent
                if (savedEvent != null) {
                    // An exact match clears the store; otherwise unmerge removes only that event's
                    // share.
                    if(savedEvent == event) {
                        mergedEvent = null
                    } else {
                        mergedEvent = collector.unmerge(savedEvent, event)
                    }
                }
            }
            .subscribeOn(Schedulers.single())
            .subscribe().addTo(disposables)
    }

    public override fun onCleared() {
        super.onCleared()
        presenter.onUnready()
        // Ends the merging subscription and any pending markAsHandled work.
        disposables.clear()
    }
}
