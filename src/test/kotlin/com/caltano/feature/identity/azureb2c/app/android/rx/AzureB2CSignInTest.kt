/*
 * Drives AzureB2CIdentitySyncDataSourceImpl's login with the interactive MSAL calls silenced.
 * Instead, the login hack emits a SuccessResult that carries an authorization code and a verifier.
 * signIn builds the sync source over IdentityStandIn's sync and a private SharedPreferences
 * profile store, subscribes to finished sync events, calls login, and returns the single finished
 * event together with the identity data source. One test expects the exchange to succeed and a
 * token to be readable. The other expects a mismatched verifier to fail with no token recorded.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.common.internal.dto.AccountRecord
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.SessionState
import testsupport.BackendStandIn
import testsupport.IdentityStandIn

/**
 * Azure B2C sign-in: the hosted flow's authorization code and PKCE verifier (handed in here as the
 * MSAL login result) go to the app's own token exchange on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AzureB2CSignInTest {
    @get:Rule
    val backend = BackendStandIn()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * It is lazy so that it is created inside the test, after the rule has run, rather than when
     * the class is constructed.
     */
    private val standIn by lazy { IdentityStandIn(backend.baseUrl, context) }

    private fun signIn(code: String, verifier: String): Pair<SessionState, IdentityDataSource> {
        // A Robolectric activity that has been set up; the login hack reports it as the expected
        // parent activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loginHack = object : SwiftlyMSALLoginHack {
            override fun loginResultObservable(): Observable<MSALLoginHack.Result> = Observable.just(MSALLoginHack.SuccessResult(code, verifier))
            override fun getExpectedAzureB2CParentActivity(): Activity? = activity
            override fun setExpectedAzureB2CParentActivity(activity: Activity?) {}
            override fun clearLocalLoginState() {}
            override fun preventAuthCodeUsage() {}
        }
        // The hosted page itself (a real tenant) is not reached here; its result comes from the login hack.
        val msal = object : MSALAppInterface {
            // Single.never keeps every MSAL dispatch path silent, so the only login result the
            // sync source can see is the one from loginResultObservable.
            override fun dispatch(activity: Activity, requestCode: Int, permissions: Array<String>): Single<Pair<IAuthenticationResult, String>> = Single.never()
            override fun msalDispatch(application: ISingleAccountPublicClientApplication, activity: Activity, permissions: Array<String>): Single<Pair<IAuthenticationResult, String>> = Single.never()
            override fun currentSession(): Single<AccountRecord> = Single.never()
            override fun clearSession(): Completable = Completable.complete()
        }
        val sync = AzureB2CIdentitySyncDataSourceImpl(arrayOf("openid"), AzureB2CAuthorityConfig.createAzureB2c(0), standIn.sync,
            UserProfileDataSource.createAzureB2C(context.getSharedPreferences("b2c", Context.MODE_PRIVATE)), msal,
            { true }, loginHack, Handler(Looper.getMainLooper()))
        // The observer subscribes before login is called, so events raised during login reach it.
        // Only events with finished set are kept.
        val events = sync.syncEventObservable().filter { it.finished }.test()
        sync.login(AzureB2CLoginRequest(), emptyMap())
        // Waits up to 10 seconds for one finished event; the empty lambda is the wait strategy.
        // single() then fails if more than one event arrived.
        events.awaitCount(1, {}, 10_000)
        return events.values().single() to standIn.identity
    }

    @Test
    fun authorizationCodeWithItsVerifierIsExchangedForTheUsersToken() {
        val (event, identity) = signIn("b2c-code-alex", "dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk")
        assertEquals(SessionState.TYPE_LOGIN, event.syncType)
        assertTrue(event.isSucceeded)
        // The token is read back for this user id at the backend's base URL, and a non-empty value
        // shows that the exchange stored one.
        assertTrue(identity.fetchToken("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", backend.baseUrl).timeout(10, TimeUnit.SECONDS).blockingGet().isNotEmpty())
    }

    @Test
    fun aVerifierThatDoesNotMatchTheChallengeIsRefused() {
        val (event, _) = signIn("b2c-code-alex", "not-the-verifier-that-made-the-challenge-000")
        assertTrue(event.isFailed)
        // A refused exchange must leave the token store empty.
        assertFalse(standIn.tokens.isNotEmpty())
    }
}
