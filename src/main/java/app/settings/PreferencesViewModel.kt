package app.settings

import androidx.lifecycle.ViewModel
import app.settings.NotificationPreferencesContract.PreferencesView
import com.caltano.feature.identity.ui.android.rx.EventConsumer
import recomposition.RecompositionWrapper
import e.n_2
import j0.k1_2
import j0.r0_2
import rxext.addTo
import vk.a_2

class PreferencesViewModel(
    val presenter: PreferencesView,
) : ViewModel(), PreferencesView by presenter {
    private val disposables = wk.a_2()
    /**
     * Guards onReady so the event stream is subscribed only once per view model.
     */
    private var subscribed = false

    val notificationsEnabled: r0_2<Boolean> = n_2.v(false, null, 2, null)
    val pushEnabled: r0_2<Boolean?> = n_2.v<Boolean?>(null, null, 2, null)
    val emailEnabled: r0_2<Boolean?> = n_2.v<Boolean?>(null, null, 2, null)

    /**
     * Holds a one-shot wrapper that the screen reads and marks as handled.
     */
    val userProfile: r0_2<RecompositionWrapper<Boolean>?> = n_2.u<RecompositionWrapper<Boolean>?>(
        null,
        k1_2.a
    )

    override fun onReady() {
        if (subscribed) return
        subscribed = true
        // Events are observed on the scheduler from a_2.a() before they reach the consumer.
        eventObservable()
            .observeOn(a_2.a())
            .subscribe(EventConsumer(this))
            .addTo(disposables)

        presenter.onReady()
    }

    /**
     * Left empty so the subscriptions live until onCleared rather than ending when the screen
     * stops.
     */
    override fun onUnready() {}

    override fun onCleared() {
        disposables.d()
    }
}
