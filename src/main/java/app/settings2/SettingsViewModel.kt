/*
 * Adapts the presenter's event stream to Compose state: onReady subscribes once on the main thread
 * and stores each event's ShowExternalData. Other presenter calls pass straight through by
 * delegation. onUnready is a no-op, so the subscription lasts until onCleared.
 */
package app.settings2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.settings2.SettingsContract.SettingsPresenter
import app.settings2.SettingsContract.ShowExternalData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import recomposition.RecompositionWrapper

@Suppress("PrivatePropertyName", "PropertyName")
class SettingsViewModel(private val presenter: SettingsPresenter) : ViewModel(), SettingsPresenter by presenter {
    private var hasStarted: Boolean = false
    private val disposables: CompositeDisposable = CompositeDisposable()

    val state = mutableStateOf<RecompositionWrapper<ShowExternalData>?>(null)

    override fun onCleared() {
        disposables.clear()
    }

    override fun onReady() {
        // Guards against repeat calls, because the screen calls onReady on every composition.
        if (hasStarted) {
            return
        }

        hasStarted = true
        eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                // A null showExternalData clears any pending event.
                { event -> state.value = event.showExternalData?.let { RecompositionWrapper(it) } }
            )
            .addTo(disposables)

        // The subscription is made first, because the presenter's subject does not replay earlier
        // events.
        presenter.onReady()
    }

    override fun onUnready() {}
}
