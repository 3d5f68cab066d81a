/*
 * Drives the notification settings screen with RxJava. Actions read or write through the data
 * source and report results as Event values on one PublishSubject, which the view model observes.
 * onReady loads the session and then the push and email state, setEmailEnabled writes the email
 * choice, and refreshNotificationSettings rereads only the push state. All started work joins one
 * CompositeDisposable that onUnready clears, and errors end in handleError or a log rather than
 * reaching the subscriber.
 */
package app.settings

import app.settings.NotificationPreferencesContract.Event
import app.settings.NotificationPreferencesContract.NotificationPreferenceError
import app.settings.NotificationPreferencesContract.PreferencesDataSource
import app.settings.NotificationPreferencesContract.PreferencesView
import app.network.isNetworkFailure as isNetworkError
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import session.SessionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.Logger2 as Logger
import app.rx.logErrors

class PreferencesPresenter(
    val dataSource: PreferencesDataSource,
) : PreferencesView {

    /**
     * A PublishSubject keeps no past events, so anything emitted before the view model subscribes
     * is lost.
     */
    private val eventSubject = PublishSubject.create<Event>()

    private val disposables = CompositeDisposable()

    fun emit(newEvent: Event) {
        eventSubject.onNext(newEvent)
    }

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun setPushEnabled(isEnabled: Boolean) {
        // Reports only that the toggle changed; the view model turns this into a one-time signal
        // that makes the screen navigate back.
        emit(
            Event(hasNotificationToggleChanged = true)
        )
    }

    override fun onReady() {
        // This doOnError sits before flatMapCompletable, so it sees only a failed session lookup;
        // loadPreferences reports its own errors, so no failure is handled twice.
        dataSource.sessionInfo()
            .doOnError { handleError(it) }
            .flatMapCompletable { session -> loadPreferences(session) }
            // A failure has gone to handleError, which shows it.
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun refreshNotificationSettings() {
        val pushEnabled = dataSource.isPushEnabled()
            .doOnSuccess { enabled -> emit(Event(areNotificationsEnabled = enabled)) }
        CompletableFromSingle(pushEnabled)
            .logErrors("updating notification settings")
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun setEmailEnabled(isEnabled: Boolean) {
        val update: Completable = dataSource.sessionInfo()
            .flatMap(EmailPreferenceMapper(this, isEnabled))
            .flatMapCompletable(PreferenceUpdateMapper(this))
            .doOnSubscribe { emit(Event(loadingState = 1)) }
        val onFinished = { emit(Event(loadingState = -1)) }
        // doAfterTerminate runs after the downstream doOnError, so on failure the error event is
        // emitted before loadingState -1.
        update.doAfterTerminate(onFinished)
            .doOnError { handleError(it) }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun onUnready() {
        // clear() disposes the work but leaves the container usable, so onReady can start loading
        // again later.
        disposables.clear()
    }

    /**
     * Guests (skipped, "anonymous", or signed out, "unknown") have only the device's push setting;
     * signed-in users also have the email opt-in of their profile. Failures go to handleError.
     */
    private fun loadPreferences(session: SessionInfo): Completable {
        val isGuest = session.userId == "anonymous" || session.userId == "unknown"
        val loaded: Single<PreferenceFlags> = if (isGuest) {
            dataSource.isPushEnabled().map { push -> PreferenceFlags(false, push) }
        } else {
            // If either source fails, the zip fails as a whole and the failure reaches
            // handleError.
            Single.zip(
                dataSource.isPushEnabled(),
                dataSource.fetchUserProfile(session.userId, true).map { profile -> profile.emailOptIn == true },
                BiFunction<Boolean, Boolean, PreferenceFlags> { push, email -> PreferenceFlags(email, push) }
            )
        }
        return loaded
            .doOnSubscribe { emit(Event(loadingState = 1)) }
            .doAfterTerminate { emit(Event(loadingState = -1)) }
            .doOnSuccess { flags ->
                emit(Event(areNotificationsEnabled = flags.second, areEmailUpdatesEnabled = if (isGuest) null else flags.first))
            }
            .doOnError { handleError(it) }
            .ignoreElement()
    }

    /**
     * Network failures become error code 2 and are not logged. Anything else becomes code 1 and is
     * logged with the same context text, whichever call failed.
     */
    fun handleError(e: Throwable) {
        when {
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

    /**
     * first holds the email opt-in and second the push setting, as loadPreferences fills them.
     */
    class PreferenceFlags(val first: Boolean, val second: Boolean)
}
