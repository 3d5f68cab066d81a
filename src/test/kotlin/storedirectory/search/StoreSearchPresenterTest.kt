/*
 * Each test builds a global Koin container from the network module and a module binding the
 * presenter's collaborators. Most of IdentityFacade's delegates are given unused();
 * baseInteractor, the store directory gateway and userStoreDataSource are real objects. Before the
 * presenter is returned, a profile for the signed-in user is stored and the main looper is idled
 * until that write completes. The tests then subscribe to the presenter's events, start a location
 * search and poll with settle until the wanted event appears. stopKoin after each test clears the
 * global container so the next startKoin can run.
 */
package storedirectory.search

import analytics.hooks.SessionContextSource
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.ConsentSessionFactoryDefinition
import app.di.MoshiDefinition
import app.di.NetworkErrorHandlerDefinition2
import app.di.SingleThreadedDataSourceProvider
import app.di.StoreLookup
import app.di.UserProfileProvider
import app.di.creditRepository
import app.identity.IdentityFacade
import app.network.isNetworkFailure
import app.session.rx.StoreDirectoryGatewayImpl
import app.session.rx.StoreSearchContract
import app.store.ChainRepository
import app.store.FavoriteStoreRepository
import app.store2.LatLong
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.moshi.create
import com.squareup.moshi.Moshi
import io.reactivex.observers.TestObserver
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.Keyed
import testsupport.BackendStandIn
import testsupport.signedInSession
import testsupport.standInNetwork
import testsupport.unused

/** The store locator's presenter, as the app's Koin builds it, over the stand-in's store directory. */
@RunWith(RobolectricTestRunner::class)
class StoreSearchPresenterTest {
    @get:Rule
    val backend = BackendStandIn()

    /**
     * The same coordinates that the nearby-stores test searches from.
     */
    private val clark = LatLong(41.9036, -87.6313)

    private fun presenter(): StoreSearchPresenter {
        val application = ApplicationProvider.getApplicationContext<Context>()
        // A separate, throwaway Koin instance used only to build the app's Moshi, before the
        // global container starts.
        val moshi = koinApplication { modules(module { single<Moshi>(definition = MoshiDefinition) }) }.koin.get<Moshi>()
        val session = signedInSession(backend.baseUrl, "3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1")
        // startKoin installs the global container and throws if one is already running, which is
        // why stopKoin runs after every test.
        startKoin {
            modules(standInNetwork(backend.baseUrl, moshi), module {
                single<Context> { application }
                single<Keyed> { object : Keyed { override fun getKey() = backend.baseUrl } }
                single<ChainRepository> { creditRepository() }
                single { UserProfileDataSource.createAzureB2C(application.getSharedPreferences("profiles", Context.MODE_PRIVATE)) }
                single { UserProfileProvider(this, it) as FavoriteStoreRepository }
                single { SingleThreadedDataSourceProvider(this, it) as SessionContextSource }
                // The named lookup gets a plain function that passes each error to
                // isNetworkFailure.
                factory<Function1<*, *>>(named("networkErrorDetector")) { { error: Throwable -> isNetworkFailure(error) } }
                single<StoreSearchContract.StoreSearchRepository> {
                    // Calls that reach any delegate given unused() fall outside what these tests
                    // exercise.
                    IdentityFacade(
                        baseInteractor = session, productsInteractorDelegate = unused(),
                        storeDirectoryInteractorDelegate = StoreDirectoryGatewayImpl(session, unused(), unused(), unused(), get(), unused(), get(), get()),
                        loyaltyInteractorDelegate = unused(), cachingUserProfileDataSource = unused(), userStoreDataSource = get(),
                        userProfileDataSource = unused(), adContextDataSource = unused(), accountItemDataSource = unused(),
                        userSessionContextDataSource = unused(), notificationDataSource = unused(), identityInteractorDelegate = unused(),
                        productFilterDataSource = unused(), toolbarConfigDataSource = unused(), productSearchResultsDataSource = unused(),
                        versionCheckDataSource = unused(), identityConsistencyBridge = unused(), legacyTokenDataSource = unused(),
                        baseIdentitySyncDataSource = unused(), userStoreConsistencyBridge = unused(), selectedStoreSyncDataSource = unused(),
                        tenantUserIdStore = unused(),
                    )
                }
                // As the app's auth module binds the store search.
                factory { ConsentSessionFactoryDefinition(this, it) as StoreSearchContract.EventMergeStrategy }
                factory { NetworkErrorHandlerDefinition2(this, it) as StoreSearchContract.StoreSearchView }
                factory { StoreLookup(this, it) }
            })
        }
        // A signed-in shopper has a profile, which keeps the home store the shopper picks.
        GlobalContext.get().get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com",
            true, "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).test().apply {
            // The profile source works on the main thread.
            val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
            // Idles the main looper until the save completes or 15 seconds pass; assertComplete
            // then fails if it never completed.
            while (completions() == 0L && System.nanoTime() < end) shadowOf(Looper.getMainLooper()).idle()
        }.assertComplete()
        // The presenter is resolved from the global container, so it receives the bindings above.
        return GlobalContext.get().get()
    }

    @After
    fun stopInjection() {
        // Without this, the next test's startKoin would find a container still running.
        stopKoin()
    }

    /**
     * Idles the main looper every 20 ms until done holds for the values so far or 15 seconds pass.
     * Either way it returns what has arrived, so a timeout shows up in the caller's assertion.
     */
    private fun <T : Any> TestObserver<T>.settle(done: (List<T>) -> Boolean): List<T> {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
        while (!done(values()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return values()
    }

    /**
     * An event without a marker list counts as having no markers.
     */
    private fun StoreSearchContract.Event.markers() = markersListUpdate?.list.orEmpty()

    @Test
    fun storesAroundAPlaceComeNearestFirstWithTheTargetSelectedAndOneBecomesMyStore() {
        val presenter = presenter()
        // Subscribed before the search starts, so the first events are recorded.
        val events = presenter.eventObservable().test()

        presenter.showCurrentLocation(clark, "31")

        val shown = events.settle { all -> all.any { it.markerContainer != null } }
        // The four stores in distance order, then 31 again from a later event's list.
        assertEquals(listOf(12, 7, 31, 45, 31), shown.flatMap { it.markers() }.map { it.storeNumber })
        // single throws unless exactly one event carried a marker container.
        val selected = shown.single { it.markerContainer != null }.markerContainer!!.value
        assertEquals("31" to true, selected.storeId to selected.isUserSelected)

        // Choosing the selected marker makes it the user's store, which is expected both as an
        // event and in the favorite-store repository.
        presenter.showStoreMarker(selected)

        assertEquals("31", events.settle { all -> all.any { it.userStoreIdUpdate != null } }.last().userStoreIdUpdate)
        // Reading back through the profile-backed repository shows the choice was saved, not only
        // emitted.
        assertEquals("31", GlobalContext.get().get<FavoriteStoreRepository>().loadStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31").blockingGet().id)
    }

    @Test
    fun aLaterSearchShowsTheStoredStoresInsteadOfSearchingAgain() {
        val presenter = presenter()
        val events = presenter.eventObservable().test()
        presenter.showCurrentLocation(clark, "31")
        events.settle { all -> all.any { it.markerContainer != null } }
        // Counting the events so far lets the checks below look only at the second search's
        // events.
        val before = events.valueCount()

        // A different point and target, yet the expected markers repeat those of the first search.
        presenter.showCurrentLocation(LatLong(42.0334, -87.7334), "45")

        // drop(before) is applied both in the predicate and to the result, so the first search's
        // events neither end the wait nor enter the list.
        val again = events.settle { all -> all.drop(before).any { it.finishStoreFetch } }.drop(before)
        // The stored markers, the target of the first search still the selected one.
        assertEquals(listOf(12, 7, 31, 45), again.flatMap { it.markers() }.map { it.storeNumber })
        // 45, the second call's target, is not selected; 31 from the first search stays selected.
        assertEquals(listOf("31"), again.flatMap { it.markers() }.filter { it.isUserSelected }.map { it.storeId })
    }
}
