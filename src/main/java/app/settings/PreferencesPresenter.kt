package app.settings

import app.settings.NotificationPreferencesContract.Event
import app.settings.NotificationPreferencesContract.NotificationPreferenceError
import app.settings.NotificationPreferencesContract.PreferencesDataSource
import app.settings.NotificationPreferencesContract.PreferencesView
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper
import errors.isNetworkError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.Logger2 as Logger
import app.rx.logErrors
import session.SessionInfoMappers

class PreferencesPresenter(
    private val dataSource: PreferencesDataSource,
) : PreferencesView {

    /**
     * Every event the presenter emits passes through this subject to observers.
     */
    private val eventSubject = PublishSubject.create<Event>()

    private val disposables = CompositeDisposable()

    fun emit(newEvent: Event) {
        eventSubject.onNext(newEvent)
    }

    /**
     * Exposes the subject directly, so subscribers receive all later emissions.
     */
    override fun eventObservable(): Observable<Event> = eventSubject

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
            .flatMapCompletable(AuthFlowMapper(this))
            .subscribe()
            .addTo(disposables)
    }

    override fun refreshNotificationSettings() {
        val pushEnabled = dataSource.isPushEnabled()
            .doOnSuccess(PushStatusConsumer(this, 0))
        // Errors are logged under this context before the chain is subscribed.
        CompletableFromSingle(pushEnabled)
            .logErrors("updating notification settings")
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun setEmailEnabled(isEnabled: Boolean) {
        val update: Completable = SingleFlatMapCompletable(dataSource.sessionInfo(), SessionInfoMappers.mapper)
            .doOnComplete(EmailPreferenceMapper(this, isEnabled))
            .doOnSubscribe(PreferenceUpdateMapper(this, 0))
        val onFinished = PreferenceUpdateAction(this, 0)
        // Only the after-terminate action does work
        update.doAfterTerminate(onFinished)
            .subscribe()
            .addTo(disposables)
    }

    override fun onUnready() {
        // Disposes every subscription started by onReady, refresh and email updates.
        disposables.clear()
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
