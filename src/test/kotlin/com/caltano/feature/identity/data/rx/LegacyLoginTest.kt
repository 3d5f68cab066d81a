/*
 * Signs in by email and password through IdentityStandIn's sync source, against the BackendStandIn
 * server, and inspects the finished sync event. signIn waits up to 10 seconds for one finished
 * event and returns it with the identity data source. The right password must leave a readable
 * token; the wrong one must fail with a 400 and record no token.
 */
package com.caltano.feature.identity.data.rx

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.data.TYPE_LOGIN
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import session.SessionState
import testsupport.BackendStandIn
import testsupport.IdentityStandIn

/** Legacy email and password sign-in through the identity sync source, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginTest {
    @get:Rule
    val backend = BackendStandIn()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val standIn by lazy { IdentityStandIn(backend.baseUrl, context) }

    private fun signIn(password: String): Pair<SessionState, IdentityDataSource> {
        val sync = standIn.sync
        // The observer subscribes before login is called, so the finished event this call raises
        // reaches it; only finished events are kept.
        val events = sync.syncEventObservable().filter { it.finished }.test()
        sync.login(LoginRequest.createForIdAndPassword("alex@example.com", password))
        events.awaitCount(1, {}, 10_000)
        return events.values().single() to standIn.identity
    }

    @Test
    fun rightPasswordStoresTheUsersToken() {
        val (event, identity) = signIn("Shopper1!")
        assertEquals(SessionState.TYPE_LOGIN, event.syncType)
        assertTrue(event.isSucceeded)
        assertTrue(identity.fetchToken("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", backend.baseUrl).timeout(10, TimeUnit.SECONDS).blockingGet().isNotEmpty())
    }

    @Test
    fun wrongPasswordEndsTheSignInWithTheServersRefusalAndStoresNothing() {
        val (event, _) = signIn("wrong")
        assertTrue(event.isFailed)
        // The event's error is the Retrofit HttpException itself, so the server's status code can
        // be read from it directly.
        assertEquals(400, (event.error as HttpException).code())
        assertFalse(standIn.tokens.isNotEmpty())
    }
}
