/*
 * Turns a permissions click into an Event on a hot stream that the view model subscribes to.
 * Events reach only current subscribers, so a click made before anyone subscribes is dropped.
 */
package app.settings2

import app.settings2.SettingsContract.Event
import app.settings2.SettingsContract.SettingsEvents
import app.settings2.SettingsContract.SettingsPresenter
import app.settings2.SettingsContract.ShowExternalData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

@Suppress("PrivatePropertyName", "PropertyName")
class SettingsPresenterImpl(
    val view: SettingsEvents
) : SettingsPresenter {
    /**
     * PublishSubject does not replay, so a late subscriber misses every earlier event.
     */
    private val events: PublishSubject<Event> = PublishSubject.create<Event>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Emits type 1, which the screen treats as a request to open this app's system settings page.
     */
    override fun onPermissionsClicked() {
        events.onNext(
            Event(
                ShowExternalData(
                    1,
                ),
            )
        )
    }

    override fun eventObservable(): Observable<Event> = events

    override fun onReady() {}

    override fun onUnready() {
        // Clears the composite but leaves the subject open, so events can still be emitted after
        // this call.
        disposables.clear()
    }
}
