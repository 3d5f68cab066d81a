package app.session2

import swiftly.data.EnvData
import swiftly.data.StateModel
import app.session3.SessionGateway
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import session.SessionInfo

data class WrappedCoroutinesSessionEnvDataSource(private val wrapped: StateModel): SessionGateway {

    override fun getKey(): String = wrapped.getKey()

    override fun environmentState(): Single<EnvData> = rxSingle { wrapped.loadEnvData() }

    override fun selectEnvironment(envId: String): Completable = rxCompletable { wrapped.fetchEnvironment(envId) }

    override fun observeSessionState(): Single<SessionInfo> = rxSingle { wrapped.getSessionInfo() }

    override fun storeKeys(authenticationId: String, roles: Set<String>): Completable = rxCompletable { wrapped.updateRoles(authenticationId, roles) }

    override fun updateAnonymousMode(value: Boolean): Completable = rxCompletable { wrapped.setActive(value) }

    /**
     * Emits only session info that arrives after subscribing.
     */
    override fun eventObservable(): Observable<SessionInfo> {
        val sessionInfoFlow = wrapped.getSessionInfoFlow()
        // Skip the values already replayed by the shared flow
        // Example: with a replay cache of 1, the first value the observable emits, the cached one,
        // is dropped and the next new value is delivered.
        return Observable.defer { sessionInfoFlow.asObservable(Dispatchers.Default)
            .skip(sessionInfoFlow.replayCache.size.toLong()) }
    }
}
