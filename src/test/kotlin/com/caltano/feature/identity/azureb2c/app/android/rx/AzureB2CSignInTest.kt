package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.MoshiConverterFactoryDefinition
import app.di.NetworkServiceDefinition2
import app.di.RetrofitBuilderDefinition
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.create
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyNoopImpl
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.common.internal.dto.AccountRecord
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Converter
import retrofit2.Retrofit
import session.SessionState
import testsupport.BackendStandIn

/**
 * Azure B2C sign-in: the hosted flow's authorization code and PKCE verifier (handed in here as the
 * MSAL login result) go to the app's own token exchange on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AzureB2CSignInTest {
    @get:Rule
    val backend = BackendStandIn()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val tokens = mutableMapOf<Pair<String, String>, TokenData>()

    private fun sources(): Pair<IdentitySyncDataSource, IdentityDataSource> {
        val koin = koinApplication {
            modules(module {
                single<SessionAuthSource> { object : SessionAuthSource { override fun baseUrl() = backend.baseUrl } }
                single { OkHttpClient() }
                single { Moshi.Builder().appendIdentityJsonAdapterFactory().build() }
                single { MoshiConverterFactoryDefinition(this, it) as Converter.Factory }
                single { RetrofitBuilderDefinition(this, it) as Retrofit.Builder }
                single<ServiceFactory> { NetworkServiceDefinition2(this, it) }
            })
        }.koin
        val identity = IdentityDataSource.create(koin.get(), "oauth/api/v4.0/users/token",
            { userId, baseUrl, token -> tokens[userId to baseUrl] = token; true },
            { userId, baseUrl -> tokens[userId to baseUrl] },
            { userId, baseUrl -> tokens.remove(userId to baseUrl) != null },
            SwiftlyJwtDecoder.create())
        val sync = IdentitySyncDataSource.create(koin.get(), koin.get(), SignUpDataSource.createInMemory(), identity,
            BiometricDataSourceImpl(context, BiometricPlatformPolicyNoopImpl()), SwiftlyJwtDecoder.create(),
            UserProfileDataSource.createAzureB2C(context.getSharedPreferences("profiles", Context.MODE_PRIVATE)))
        return sync to identity
    }

    private fun signIn(code: String, verifier: String): Pair<SessionState, IdentityDataSource> {
        val (base, identity) = sources()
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
            override fun dispatch(activity: Activity, requestCode: Int, permissions: Array<String>): Single<Pair<IAuthenticationResult, String>> = Single.never()
            override fun msalDispatch(application: ISingleAccountPublicClientApplication, activity: Activity, permissions: Array<String>): Single<Pair<IAuthenticationResult, String>> = Single.never()
            override fun currentSession(): Single<AccountRecord> = Single.never()
            override fun clearSession(): Completable = Completable.complete()
        }
        val sync = AzureB2CIdentitySyncDataSourceImpl(arrayOf("openid"), AzureB2CAuthorityConfig.createAzureB2c(0), base,
            UserProfileDataSource.createAzureB2C(context.getSharedPreferences("b2c", Context.MODE_PRIVATE)), msal,
            { true }, loginHack, Handler(Looper.getMainLooper()))
        val events = sync.syncEventObservable().filter { it.finished }.test()
        sync.login(AzureB2CLoginRequest(), emptyMap())
        events.awaitCount(1, {}, 10_000)
        return events.values().single() to identity
    }

    @Test
    fun authorizationCodeWithItsVerifierIsExchangedForTheUsersToken() {
        val (event, identity) = signIn("b2c-code-alex", "dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk")
        assertEquals(SessionState.TYPE_LOGIN, event.syncType)
        assertTrue(event.isSucceeded)
        assertTrue(identity.fetchToken("u101", backend.baseUrl).timeout(10, TimeUnit.SECONDS).blockingGet().isNotEmpty())
    }

    @Test
    fun aVerifierThatDoesNotMatchTheChallengeIsRefused() {
        val (event, _) = signIn("b2c-code-alex", "not-the-verifier-that-made-the-challenge-000")
        assertTrue(event.isFailed)
        assertFalse(tokens.isNotEmpty())
    }
}
