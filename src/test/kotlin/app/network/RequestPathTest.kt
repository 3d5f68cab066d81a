/*
 * Exercises the Interceptor from the AppInfoProvider Koin module inside a real OkHttpClient,
 * sending requests to the BackendStandIn rule's local server. The Koin application combines that
 * module with a SessionSource fed by a BehaviorSubject and an EnvironmentHosts matcher for
 * 127.0.0.1. Each test's client also records every outgoing request and sets a numbered cookie on
 * each response. The tests check that requests to a matched host wait for a session and then carry
 * the app headers, that a renewed cookie replaces the old one, and that other hosts pass through
 * untouched.
 */
package app.network

import analytics.hooks.SessionSource
import android.os.Build
import app.di.AppInfoProvider
import app.network2.RequestMatcher
import hosts.EnvironmentHosts
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import session.SessionInfo
import testsupport.BackendStandIn

/** Requests to the backend as the app's Koin module builds the header interceptor. */
@RunWith(RobolectricTestRunner::class)
class RequestPathTest {
    @get:Rule
    val backend = BackendStandIn()

    /**
     * It holds nothing until a test calls onNext, so both firstOrError and the event stream wait
     * for the first published session.
     */
    private val sessions = BehaviorSubject.create<SessionInfo>()
    private val sessionSource = object : SessionSource {
        override fun observeSessionState(): Single<SessionInfo> = sessions.firstOrError()
        override fun eventObservable(): Observable<SessionInfo> = sessions
        override fun storeKeys(userId: String, keys: Set<String>): Completable = Completable.complete()
        override fun updateAnonymousMode(anonymousMode: Boolean): Completable = Completable.complete()
    }
    private val sent = mutableListOf<Request>()

    /**
     * It is a standalone koinApplication rather than the global context, and it is built lazily,
     * on first use inside a test.
     */
    private val koin by lazy {
        koinApplication {
            modules(AppInfoProvider, module {
                single<SessionSource> { sessionSource }
                single<RequestMatcher> { EnvironmentHosts(setOf("127.0.0.1")) }
            })
        }.koin
    }

    /** Each response sets the cookie visit=N, N counting the requests sent so far. */
    private fun client(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(koin.get<Interceptor>())
        .addInterceptor { chain ->
            sent += chain.request()
            // This interceptor runs after the header interceptor, so sent holds requests with that
            // interceptor's headers. The number is the count including this request, so the first
            // response sets visit=1.
            chain.proceed(chain.request()).newBuilder().header("Set-Cookie", "visit=${sent.size}").build()
        }
        .build()

    private fun chainQuery(baseUrl: String) = Request.Builder().url("$baseUrl/graphql")
        .post("""{"operationName":"ChainConfig","query":"query ChainConfig{chain(chainId:\"1\"){configuration{version}}}"}"""
            .toRequestBody("application/json".toMediaType()))
        .build()

    @Test
    fun requestsWaitForTheSessionThenCarryTheAppHeaders() {
        val client = client()
        // The call runs on its own thread because, with no session published yet, it is expected
        // to block.
        val pending = Executors.newSingleThreadExecutor().submit<String> {
            client.newCall(chainQuery(backend.baseUrl)).execute().use { it.body!!.string() }
        }
        // No session has been published yet, so the call must still be waiting after half a
        // second.
        assertThrows(TimeoutException::class.java) { pending.get(500, TimeUnit.MILLISECONDS) }

        // Publishing a session releases the pending call. Its third and fifth fields reappear
        // below as the in-store context header and the install id header.
        sessions.onNext(SessionInfo("1", "user-1", "42", "Main Street", "install-9", emptySet()))

        assertEquals("""{"data": {"chain": {"configuration": {"version": "7"}}}}""", pending.get(10, TimeUnit.SECONDS))
        val request = sent.single()
        assertEquals("android-app://com.example.mobileapp", request.header("Referer"))
        assertEquals("ShopperApp/5.0.3 (com.example.mobileapp; build:5000301; Android ${Build.VERSION.RELEASE})",
            request.header("X-Swiftly-User-Agent"))
        assertEquals("42", request.header("X-Swiftly-In-Store-Context"))
        assertEquals("install-9", request.header("X-Swiftly-App-InstallId"))
        assertEquals("application/json", request.header("Accept"))
        assertEquals("", request.header("X-Firebase-Auth"))
    }

    @Test
    fun aCookieTheServerRenewsIsSentFromThenOn() {
        val client = client()
        val headers = koin.get<Interceptor>() as RequestHeaderInterceptor
        sessions.onNext(SessionInfo("1", "user-1", "42", "Main Street", "install-9", emptySet()))
        client.newCall(chainQuery(backend.baseUrl)).execute().close()
        // The renewed cookie may not be stored yet when execute returns, so this polls up to 50
        // times, 100 ms apart, before the next call.
        repeat(50) { if (headers.cookieHeaders == null) Thread.sleep(100) }
        client.newCall(chainQuery(backend.baseUrl)).execute().close()
        assertEquals(listOf("visit=1"), sent.last().headers("Cookie"))
        // The second response set visit=2, so this waits until the interceptor has replaced
        // visit=1 with it.
        repeat(50) { if (headers.cookieHeaders != listOf("visit=2")) Thread.sleep(100) }
        client.newCall(chainQuery(backend.baseUrl)).execute().close()
        assertEquals(listOf("visit=2"), sent.last().headers("Cookie"))
    }

    @Test
    fun otherHostsGetNeitherTheWaitNorTheHeaders() {
        val client = client()
        // localhost reaches the same server but is not in the host set given to EnvironmentHosts.
        // The request therefore completes with no session published and without the app headers.
        client.newCall(chainQuery(backend.baseUrl.replace("127.0.0.1", "localhost"))).execute().close()
        assertNull(sent.single().header("X-Swiftly-User-Agent"))
    }
}
