package com.caltano.feature.identity.data.rx

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.MoshiConverterFactoryDefinition
import app.di.NetworkServiceDefinition2
import app.di.RetrofitBuilderDefinition
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.create
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyNoopImpl
import com.squareup.moshi.Moshi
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
import org.robolectric.RobolectricTestRunner
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import session.SessionState
import testsupport.BackendStandIn

/** Legacy email and password sign-in through the identity sync source, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginTest {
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

    private fun signIn(password: String): Pair<SessionState, IdentityDataSource> {
        val (sync, identity) = sources()
        val events = sync.syncEventObservable().filter { it.finished }.test()
        sync.login(LoginRequest.createForIdAndPassword("alex@example.com", password))
        events.awaitCount(1, {}, 10_000)
        return events.values().single() to identity
    }

    @Test
    fun rightPasswordStoresTheUsersToken() {
        val (event, identity) = signIn("Shopper1!")
        assertEquals(SessionState.TYPE_LOGIN, event.syncType)
        assertTrue(event.isSucceeded)
        assertTrue(identity.fetchToken("u101", backend.baseUrl).timeout(10, TimeUnit.SECONDS).blockingGet().isNotEmpty())
    }

    @Test
    fun wrongPasswordEndsTheSignInWithTheServersRefusalAndStoresNothing() {
        val (event, _) = signIn("wrong")
        assertTrue(event.isFailed)
        assertEquals(400, (event.error as HttpException).code())
        assertFalse(tokens.isNotEmpty())
    }
}
