package app.settings2

import app.settings2.SettingsContract.Event
import app.settings2.SettingsContract.SettingsEvents
import app.settings2.SettingsContract.SettingsPresenter
import app.settings2.SettingsContract.ShowExternalData

@Suppress("PrivatePropertyName", "PropertyName")
class SettingsPresenterImpl(
    val view: SettingsEvents
) : SettingsPresenter {
    private val events: sl.a_2<Event> = sl.a_2<Event>()
    private val disposables: wk.a_2 = wk.a_2()

    /**
     * Emits type 1, which the screen treats as a request to navigate back.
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

    override fun eventObservable(): uk.n_2<Event> = events

    override fun onReady() {}

    /**
     * Disposes this presenter's own subscriptions; the subject in events is left open, so later
     * events still go out.
     */
    override fun onUnready() {
        disposables.d()
    }
}
