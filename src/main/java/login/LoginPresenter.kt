/*
 * Drives login from the interactor. Once ready, it starts the auth store on each login-type sync
 * event, logs in automatically with the stored credentials, and turns a stored anonymous request
 * code into a single login or sign-up event.
 */
package login

import app.address.ErrorReporter
import io.reactivex.rxkotlin.addTo
import app.errors2.withDefaults
import io.reactivex.internal.observers.ConsumerSingleObserver
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.data.TYPE_LOGIN
import app.rx.filterValue
import session.SessionState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class LoginPresenter constructor(private val interactor:
    AnalyticsConfig.Interactor
) : AnalyticsConfig.Presenter {
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject drops any event emitted before a subscriber attaches.
     */
    private val eventSubject = PublishSubject.create<AnalyticsConfig.Event>()
    /**
     * Auth store errors are swallowed by onErrorComplete, and the work runs on the io scheduler;
     * each call adds one more subscription.
     */
    fun subscribeSession() {
        interactor.authStore
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    override fun eventObservable(): Observable<AnalyticsConfig.Event> {
        return eventSubject
    }

    /**
     * Each call subscribes afresh, so calling it twice without onUnready duplicates every
     * subscription.
     */
    override fun onReady() {
        interactor.identitySyncEventObservable()
            .filterValue(SessionState.TYPE_LOGIN)
            .map { subscribeSession() }
            .doOnError(ErrorReporter.syncReporter)
            .subscribe()
            .addTo(disposables)

        // Errors are left to the default handler
        val credentialsObserver = ConsumerSingleObserver<Pair<String, String>>({ autoLogin(it) }, Functions.ON_ERROR_MISSING)
        interactor.credentials()
            .withDefaults()
            .subscribeOn(Schedulers.io())
            .subscribe(credentialsObserver)
        // subscribe(observer) returns nothing, so the observer itself is added for disposal.
        credentialsObserver.addTo(disposables)

        // An anonymous shopper's request to sign in (2) or sign up (1), stored before leaving anonymous
        // mode, opens that flow once; none stored, nothing opens.
        interactor.retryCount
            .subscribe({ request ->
                interactor.clearAnonymousRequest()
                // Any other value opens nothing, even though the stored request was already
                // cleared above.
                when (request) {
                    2 -> eventSubject.onNext(AnalyticsConfig.Event(forceShowLogin = true))
                    1 -> eventSubject.onNext(AnalyticsConfig.Event(forceShowSignUp = true))
                }
            }, {})
            .addTo(disposables)

    }

    private fun autoLogin(credentials: Pair<String, String>) {

        interactor.performLogin(
            LoginRequest.createForIdAndPassword(
                credentials.first,
                credentials.second
            ), emptyMap()
        )
    }

    override fun onUnready() {
        // clear, unlike dispose, leaves the container usable, so a later onReady can subscribe
        // again.
        disposables.clear()
    }

}
