/*
 * Event view model that calls the presenter's onReady once at construction, paired with onUnready
 * in onCleared.
 */
package app.session2

import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.session3.ReadyEventSource

abstract class ReadyEventViewModel<E: LoadingState, P: ReadyEventSource<E>, C: Mergeable<E>>(collector: C, presenter: P): EventViewModel<E, P, C>(collector, presenter) {
    init {
        presenter.onReady()
    }
}
