package app.settings2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.settings2.SettingsContract.SettingsPresenter
import app.settings2.SettingsContract.ShowExternalData
import com.caltano.feature.identity.ui.android.rx.RxEventConsumer
import recomposition.RecompositionWrapper

@Suppress("PrivatePropertyName", "PropertyName")
class SettingsViewModel(private val presenter: SettingsPresenter) : ViewModel(), SettingsPresenter by presenter {
    private var hasStarted: Boolean = false
    private val disposables: wk.a_2 = wk.a_2()

    val state = mutableStateOf<RecompositionWrapper<ShowExternalData>?>(null)

    /**
     * Disposes the event subscription when the view model is cleared.
     */
    override fun onCleared() {
        disposables.d()
    }

    /**
     * Subscribes only once, since composition calls this repeatedly.
     */
    override fun onReady() {
        if (hasStarted) {
            return
        }

        // Set before subscribing, so a call made while subscribing returns early rather than
        // subscribing twice.
        hasStarted = true
        fg.c_2.a(
            eventObservable()
                .observeOn(vk.a_2.a())
                .subscribe(
                    RxEventConsumer(this)
                ),
            disposables
        )

        // Called after the subscription is in place so events the presenter emits when ready are
        // received.
        presenter.onReady()
    }

    /**
     * Empty on purpose, so the presenter's onUnready is not reached through this view model.
     */
    override fun onUnready() {}
}
