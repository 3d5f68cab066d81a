package testsupport

import app.session.SwiftlyApp
import app.session3.SessionManager
import com.caltano.x99only.mobileapp.CacheInjector
import com.caltano.x99only.mobileapp.InstallIdInjector
import id.RewardDetailsFragment
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import session.SessionInfo
import storedirectory.search.StoreDetailsFragment

/** The app's SwiftlyApp with the injectors App registers for the screens under test; they resolve from the Koin the test starts. */
class InjectedApp : SwiftlyApp() {
    override fun initialize() {
        injector.register(StoreDetailsFragment::class, CacheInjector)
        injector.register(RewardDetailsFragment::class, InstallIdInjector)
    }
}

/** A collaborator the code under test is handed but never calls here: void calls do nothing, any other call fails. */
inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when {
            method.returnType == Void.TYPE -> null
            method.name == "equals" -> proxy === args?.get(0)
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "toString" -> "unused ${T::class.java.simpleName}"
            else -> error("${T::class.java.simpleName}.${method.name} is not expected here")
        }
    } as T

/** The session of a signed-in [userId] of [chainId] on [baseUrl] (the app's session manager is not in the build yet). */
fun signedInSession(baseUrl: String, userId: String, chainId: String): SessionManager {
    val info = SessionInfo(chainId, userId, null, null, "install-1", setOf("shopper"))
    val others = unused<SessionManager>()
    return Proxy.newProxyInstance(SessionManager::class.java.classLoader, arrayOf(SessionManager::class.java)) { _, method, args ->
        when (method.name) {
            "sessionInfo" -> Single.just(info)
            "currentBaseUrl" -> Single.just(baseUrl)
            // No store search query or other context change is made while a test runs.
            "userSessionContextUpdateObservable" -> Observable.never<Any>()
            else -> method.invoke(others, *(args ?: emptyArray()))
        }
    } as SessionManager
}
