package app.settings

import androidx.lifecycle.ViewModel
import app.settings.NotificationPreferencesContract.PreferencesView
import recomposition.RecompositionWrapper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class PreferencesViewModel(
    val presenter: PreferencesView,
) : ViewModel(), PreferencesView by presenter {
    private val disposables = CompositeDisposable()
    /**
     * Guards onReady so the event stream is subscribed only once per view model.
     */
    private var subscribed = false

    val notificationsEnabled: MutableState<Boolean> = mutableStateOf(false)
    val pushEnabled: MutableState<Boolean?> = mutableStateOf<Boolean?>(null)
    val emailEnabled: MutableState<Boolean?> = mutableStateOf<Boolean?>(null)

    /**
     * Holds a one-shot wrapper that the screen reads and marks as handled.
     */
    val userProfile: MutableState<RecompositionWrapper<Boolean>?> = mutableStateOf<RecompositionWrapper<Boolean>?>(
        null,
        neverEqualPolicy()
    )

    override fun onReady() {
        if (subscribed) return
        subscribed = true
        // Events are observed on the Android main thread before they reach the consumer.
        eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                // Only the values an event carries change the screen's state; a changed push
                // toggle is handed to the screen once, which opens the system settings for it.
                event.areNotificationsEnabled?.let { pushEnabled.value = it }
                event.areEmailUpdatesEnabled?.let { emailEnabled.value = it }
                if (event.hasNotificationToggleChanged == true) userProfile.value = RecompositionWrapper(true)
            }
            .addTo(disposables)

        presenter.onReady()
    }

    /**
     * Left empty so the subscriptions live until onCleared rather than ending when the screen
     * stops.
     */
    override fun onUnready() {}

    override fun onCleared() {
        disposables.clear()
        if (subscribed) presenter.onUnready()
    }
}
