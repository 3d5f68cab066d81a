package app.settings

import app.settings.NotificationPreferencesContract.Event
import app.settings.NotificationPreferencesContract.NotificationPreferenceError
import app.settings.NotificationPreferencesContract.PreferencesDataSource
import app.settings.NotificationPreferencesContract.PreferencesView
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper
import errors.isNetworkError
import logging.Logger
import rxext.addTo
import rxext.logErrors
import session.SessionInfoMappers
import uk.b_2
import uk.n_2

class PreferencesPresenter(
    private val dataSource: PreferencesDataSource,
) : PreferencesView {

    /**
     * Every event the presenter emits passes through this subject to observers.
     */
    private val eventSubject = sl.a_2<Event>()

    private val disposables = wk.a_2()

    fun emit(newEvent: Event) {
        eventSubject.onNext(newEvent)
    }

    /**
     * Exposes the subject directly, so subscribers receive all later emissions.
     */
    override fun eventObservable(): n_2<Event> = eventSubject

    /**
     * The requested value is not used here; only the fact of a change is reported.
     */
    override fun setPushEnabled(isEnabled: Boolean) {
        emit(
            Event(hasNotificationToggleChanged = true)
        )
    }

    override fun onReady() {
        dataSource.sessionInfo()
            .i(AuthFlowMapper(this))
            .k()
            .addTo(disposables)
    }

    override fun refreshNotificationSettings() {
        val pushEnabled = dataSource.isPushEnabled()
            .g(PushStatusConsumer(this, 0))
        // Errors are logged under this context before the chain is subscribed.
        dl.g_2(pushEnabled)
            .logErrors("updating notification settings")
            .j()
            .k()
            .addTo(disposables)
    }

    override fun setEmailEnabled(isEnabled: Boolean) {
        val update: b_2 = il.j_2(dataSource.sessionInfo(), SessionInfoMappers.mapper)
            .e(EmailPreferenceMapper(this, isEnabled))
            .h(PreferenceUpdateMapper(this, 0))
        val onFinished = PreferenceUpdateAction(this, 0)
        val emptyConsumer: yk.g_2<Any> = al.a_2.d
        val emptyAction: yk.a_2 = al.a_2.c
        // Only the after-terminate action does work; the other hooks stay empty
        update.g(emptyConsumer, emptyConsumer, emptyAction, emptyAction, onFinished, emptyAction)
            .k()
            .addTo(disposables)
    }

    override fun onUnready() {
        // Disposes every subscription started by onReady, refresh and email updates.
        disposables.d()
    }

    fun handleError(e: Throwable) {
        when {
            // Network failures report code 2 and are not logged; any other failure reports code 1
            // and is logged.
            isNetworkError(e) -> emit(
                Event(
                    errorUpdate = NotificationPreferenceError(2)
                )
            )
            else -> {
                emit(
                    Event(
                        errorUpdate = NotificationPreferenceError(1)
                    )
                )
                Logger.logError(
                    e,
                    mapOf(
                        "context" to "fetching user profile data"
                    )
                )
            }
        }
    }

    class PreferenceFlags(val first: Boolean, val second: Boolean)
}
