package login

import app.address.ErrorReporter
import app.errors2.addTo
import app.errors2.withDefaults
import cl.j_2
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.data.TYPE_LOGIN
import rxutil.filterValue
import session.SessionState
import uk.n_2

internal class LoginPresenter constructor(private val interactor:
    AnalyticsConfig.Interactor
) : AnalyticsConfig.Presenter {
    private val disposables = wk.a_2()
    private val eventSubject = sl.a_2<AnalyticsConfig.Event>()
    /**
     * Each call adds another subscription to disposables. onReady calls this for every TYPE_LOGIN
     * session event, so these add up until onUnready.
     */
    fun subscribeSession() {
        interactor.authStore
            .j()
            .m(rl.a_2.c)
            .k()
            .addTo(disposables)
    }

    override fun eventObservable(): n_2<AnalyticsConfig.Event> {
        return eventSubject
    }

    override fun onReady() {
        interactor.identitySyncEventObservable()
            .filterValue(SessionState.TYPE_LOGIN)
            .map { subscribeSession() }
            .doOnError(ErrorReporter.syncReporter)
            .subscribe()
            .addTo(disposables)

        // Errors are left to the default handler
        val credentialsObserver = j_2<Pair<String, String>>({ autoLogin(it) }, al.a_2.e)
        interactor.credentials()
            .withDefaults()
            .t(rl.a_2.c)
            .b(credentialsObserver)
        // Adding the observer to disposables lets onUnready end the credentials subscription too.
        credentialsObserver.addTo(disposables)

    }

    private fun autoLogin(credentials: Pair<String, String>) {

        // Automatic login always sends empty extras.
        interactor.performLogin(
            LoginRequest(
                credentials.first,
                credentials.second
            ), emptyMap()
        )
    }

    /**
     * Disposes every subscription made by onReady and subscribeSession.
     */
    override fun onUnready() {
        disposables.d()
    }

}
