/*
 * Runs a background profile update end to end. It builds a Koin graph from IdentityStandIn plus
 * the app's providers, signs in and stores the token, and initialises WorkManager with a factory
 * that builds ProfileUpdateWorker over the graph's network service. It then requests a home store
 * change. The test pumps the main looper until the unique work finishes, then reads the profile
 * back from the server. The new home store must be there, while first name and phone number keep
 * their earlier values.
 */
package com.caltano.feature.identity.data.rx.android

import analytics.hooks.SessionSource
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.di.AuthorizedRequesterProvider
import app.di.IdentityNetworkServiceProvider
import app.di.ProfileUpdaterProvider
import app.network2.ServiceFactory
import auth2.ApiErrors
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import com.caltano.feature.identity.data.rx.net.identityService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import testsupport.reportConnectedNetwork
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import session.SessionInfo
import testsupport.BackendStandIn
import testsupport.IdentityStandIn
import testsupport.newWorkManagerProcess

/** A profile change requested in the background reaches the server through WorkManager. */
@RunWith(RobolectricTestRunner::class)
class ProfileSyncTest {
    @get:Rule
    val backend = BackendStandIn()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each call builds a fresh graph. Its SessionSource never emits, so nothing in this test waits
     * on a session event.
     */
    private fun koin(): Koin = IdentityStandIn(backend.baseUrl, context, module {
        single<Context> { context }
        single<SessionSource> {
            object : SessionSource {
                override fun observeSessionState(): Single<SessionInfo> = Single.never()
                override fun eventObservable(): Observable<SessionInfo> = Observable.never()
                override fun storeKeys(userId: String, keys: Set<String>) = Completable.complete()
                override fun updateAnonymousMode(anonymousMode: Boolean) = Completable.complete()
            }
        }
        single { AuthorizedRequesterProvider(this, it) as ApiErrors }
        single { IdentityNetworkServiceProvider(this, it) as IdentityNetworkService }
        factory { ProfileUpdaterProvider(this, it) as BackgroundProfileUpdater }
    }).koin

    @Test
    fun requestedHomeStoreReachesTheServerProfileAndUntouchedFieldsStay() {
        val koin = koin()
        // Signing in stores the user's token, as the login path does.
        val token = koin.get<ServiceFactory>().identityService(backend.baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(backend.baseUrl, token).blockingAwait()
        // The application hands the worker its network service (App.injectorForProfileUpdateWorker).
        newWorkManagerProcess()
        // WorkManager is initialised by hand with a custom WorkerFactory. The factory ignores
        // workerClassName and always builds a ProfileUpdateWorker whose identityNetworkService
        // comes from this Koin graph.
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                ProfileUpdateWorker(appContext, workerParameters) { identityNetworkService = koin.get() }
        }).build())

        // Requests home store 14 for this user id with the remaining profile arguments null. The
        // assertions below check that the fields not passed keep their server values.
        koin.get<BackgroundProfileUpdater>().requestProfileSync(backend.baseUrl, "3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "14", null, null, null, null, null)

        var state: WorkInfo.State? = null
        // Polls up to 200 rounds of 50 ms, about 10 seconds. Each round reports a connected
        // network, runs pending main-looper work, and reads the state of the unique work named
        // from the user id plus -sync_profile.
        for (i in 0 until 200) {
            reportConnectedNetwork(context)
            shadowOf(Looper.getMainLooper()).idle()
            state = WorkManager.getInstance(context).getWorkInfosForUniqueWork("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31-sync_profile").get().single().state
            // isFinished is also true for FAILED and CANCELLED, so the loop stops on those states
            // too and the assertion below reports them.
            if (state.isFinished) break
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // The profile is read back through the same network service the worker was given.
        val profile = koin.get<IdentityNetworkService>().profile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", backend.baseUrl).blockingGet().data
        assertEquals("14", profile.homeStore)
        assertEquals("Alex", profile.firstName)
        assertEquals("5551234567", profile.phoneNumber)
    }
}
