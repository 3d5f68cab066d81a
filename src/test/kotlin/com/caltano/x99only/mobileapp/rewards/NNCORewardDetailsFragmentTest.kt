/*
 * Tests the reward details screen against a local backend, with a real loyalty GraphQL client, a
 * Koin graph built by hand and Compose assertions. signIn logs in through the IdentityStandIn Koin
 * and builds the remote client. openSelected then starts the global Koin, saves reward state,
 * waits for the first finished sync and picks the named reward from the history. It stores that
 * reward in the session context and hosts the fragment. addAndConfirm clicks add, then confirm,
 * and returns the finished sync event. pointsOnTheBackend asks the remote client for the balance.
 * stopKoin after each test lets the next test call startKoin again.
 */
package com.caltano.x99only.mobileapp.rewards

import ads.graphql.mapper.MoshiAdAdapterFactory
import ads.graphql.mapper.SuppressedAd
import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.di.AuthorizedRequesterProvider
import app.di.LoyaltyDatabaseDefinition
import app.di.LoyaltyRepositoryDefinition
import app.di.LoyaltyServiceDefinition
import app.di.LoyaltySyncProvider
import app.di.SingleThreadedDataSourceProvider
import app.identity.IdentityFacade
import app.loyalty.LoyaltyContract
import app.loyalty.LoyaltyPresenter
import app.loyalty.data.AndroidDatabaseDriverFactory
import app.loyalty.data.DatabaseDriverFactory
import app.loyalty.data.LoyaltyDatabaseHolder
import app.network2.ServiceFactory
import auth2.ApiErrors
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.x99only.mobileapp.R
import graphql.adapters.GraphqlAdapterFactory
import id.RewardDetailsViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import loyalty.data.LoyaltyRepository as LoyaltyGraphqlRemote
import loyalty.data2.LoyaltyEventSink
import loyalty.data2.LoyaltyRemote
import loyalty.data2.RxLoyaltyCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.SessionInfo
import session.SessionState
import testsupport.BackendStandIn
import testsupport.IdentityStandIn
import testsupport.InjectedApp
import testsupport.hostFragment
import testsupport.signedInSession
import testsupport.unused

/** Reward details of the signed-in shopper's selected reward, from the stand-in's loyalty data, and adding it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectedApp::class)
class NNCORewardDetailsFragmentTest {
    @get:Rule
    val backend = BackendStandIn()

    /**
     * An empty compose rule launches no activity of its own; it finds the Compose content of
     * whatever the test hosts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by openSelected and read by pointsOnTheBackend, so pointsOnTheBackend works only after
     * openSelected has run.
     */
    private lateinit var remote: LoyaltyGraphqlRemote

    /** The app's loyalty GraphQL client for Alex (the stand-in's user), signed in on the stand-in (as LoyaltyRemoteTest). */
    private fun signIn(): LoyaltyGraphqlRemote {
        // The module fills in what identity needs here: a SessionSource whose state streams never
        // emit and whose writes complete at once, plus the ApiErrors binding. The Moshi instance
        // adds the GraphQL and ad adapters and maps a SuppressedAd whose __typename is EmptyAdDTO
        // to GraphqlEmptyAd.
        val koin = IdentityStandIn(backend.baseUrl, application, module {
            single<SessionSource> {
                object : SessionSource {
                    override fun observeSessionState(): Single<SessionInfo> = Single.never()
                    override fun eventObservable(): Observable<SessionInfo> = Observable.never()
                    override fun storeKeys(userId: String, keys: Set<String>) = Completable.complete()
                    override fun updateAnonymousMode(anonymousMode: Boolean) = Completable.complete()
                }
            }
            single { AuthorizedRequesterProvider(this, it) as ApiErrors }
        }, moshi = Moshi.Builder().appendIdentityJsonAdapterFactory().add(GraphqlAdapterFactory).add(MoshiAdAdapterFactory)
            .add(PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename").withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO"))
            .build()).koin
        // Blocks until the login returns a token, then stores that token under the same base URL
        // before the client is built from this Koin.
        val token = koin.get<ServiceFactory>().identityService(backend.baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(backend.baseUrl, token).blockingAwait()
        // Both constructor arguments come from the identity Koin, not from the global Koin that
        // openSelected starts later.
        return LoyaltyGraphqlRemote(koin.get(), koin.get())
    }

    /**
     * Polls instead of waiting once: each pass runs pending main-looper work and then checks done,
     * so results that arrive between passes are still handled.
     */
    private fun settle(done: () -> Boolean) {
        // The deadline is now plus 15 seconds in nanoseconds; System.nanoTime is monotonic, so
        // changes to the wall clock do not move it.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done is checked before the deadline, so a condition met on the last pass still
            // counts. On timeout the method returns silently and leaves the failure to the
            // caller's assertion. The 20 ms sleep keeps the loop from spinning.
            if (done() || System.nanoTime() > end) return
            Thread.sleep(20)
        }
    }

    /** The app's loyalty graph as its identity module binds it, the shopper's loyalty data synced, and [rewardName] selected. */
    private fun openSelected(rewardName: String): NNCORewardDetailsFragment {
        // remote must be set before startKoin, because the LoyaltyRemote binding below returns
        // this field.
        remote = signIn()
        val session = signedInSession(backend.baseUrl, "3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1")
        // The global Koin for the screen. startKoin throws if a global context is already running,
        // which is why stopInjection runs after every test.
        startKoin {
            modules(module {
                single<Context> { application }
                single<DatabaseDriverFactory> { AndroidDatabaseDriverFactory(get()) }
                single { LoyaltyRepositoryDefinition(this, it) as LoyaltyDatabaseHolder }
                single { LoyaltyDatabaseDefinition(this, it) as RxLoyaltyCache }
                single<LoyaltyRemote> { remote }
                single { SingleThreadedDataSourceProvider(this, it) as SessionContextSource }
                single { LoyaltyServiceDefinition(this, it) as LoyaltyEventSink }
                single { session }
                single { LoyaltySyncProvider(this, it) as app.loyalty.LoyaltyRepository }
                single<LoyaltyContract.LoyaltyApi> {
                    // Only baseInteractor and loyaltyInteractorDelegate are real; every other
                    // dependency is filled with unused().
                    IdentityFacade(
                        baseInteractor = session, productsInteractorDelegate = unused(), storeDirectoryInteractorDelegate = unused(),
                        loyaltyInteractorDelegate = get(), cachingUserProfileDataSource = unused(), userStoreDataSource = unused(),
                        userProfileDataSource = unused(), adContextDataSource = unused(), accountItemDataSource = unused(),
                        userSessionContextDataSource = unused(), notificationDataSource = unused(), identityInteractorDelegate = unused(),
                        productFilterDataSource = unused(), toolbarConfigDataSource = unused(), productSearchResultsDataSource = unused(),
                        versionCheckDataSource = unused(), identityConsistencyBridge = unused(), legacyTokenDataSource = unused(),
                        baseIdentitySyncDataSource = unused(), userStoreConsistencyBridge = unused(), selectedStoreSyncDataSource = unused(),
                        tenantUserIdStore = unused(),
                    )
                }
                // As the app's IdModule: the view model over LoyaltyPresenter (enabled) over the loyalty interactor.
                factory { RewardDetailsViewModel(LoyaltyPresenter(get(), true)) }
            })
        }
        val api = GlobalContext.get().get<LoyaltyContract.LoyaltyApi>()
        // Subscribes to finished sync events before saving the reward state, so a sync that ends
        // quickly is not missed.
        val synced = api.syncEventObservable().filter { it.finished }.test()
        api.saveRewardState("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", null, null, null, null, emptyMap())
        // Waits until at least one finished sync event is recorded, or until 15 seconds pass.
        settle { synced.valueCount() > 0 }
        // first throws NoSuchElementException when no reward in the history has this name, so each
        // test's name must match the backend data exactly.
        val reward = api.fetchRewardHistory("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1").blockingGet().first { it.reward.name == rewardName }
        // Stores the chosen reward under the selected-reward key of this user's session context;
        // the screen reads it from there.
        GlobalContext.get().get<SessionContextSource>()
            .upsertValue("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "com.caltano.feature.loyalty.data.KEY_SELECTED_REWARD", reward).blockingAwait()
        // The screen reads the selected reward from the session context off the main thread.
        return hostFragment(NNCORewardDetailsFragment()).also {
            // The fragment is returned once a node with the reward's name appears, or after
            // settle's 15 seconds.
            settle { compose.onAllNodesWithText(rewardName).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @After
    fun stopInjection() {
        stopKoin()
    }

    /**
     * Queries the remote client directly with blockingGet, so the balance checked comes from the
     * backend rather than from what the screen shows.
     */
    private fun pointsOnTheBackend() = remote.fetchLoyaltyData("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1001", null, null, null, null).blockingGet().summary.points

    /** Adds the shown reward as the shopper does (add, then confirm) and waits for its purchase to end. */
    private fun addAndConfirm(): SessionState {
        // Subscribed before the clicks, so the purchase's finished event is recorded.
        val purchases = GlobalContext.get().get<LoyaltyContract.LoyaltyApi>().syncEventObservable().filter { it.finished }.test()
        compose.onNodeWithText(application.getString(R.string.swiftly_loyalty_add_reward)).performClick()
        compose.onNodeWithText(application.getString(R.string.swiftly_loyalty_reward_conformation_add_title)).assertExists()
        // The dialog's confirm button reads as the card's add button; the dialog's is the later one.
        compose.onAllNodesWithText(application.getString(R.string.swiftly_loyalty_reward_conformation_add_confirm)).onLast().performClick()
        settle { purchases.valueCount() > 0 }
        // single() needs exactly one recorded event; no event, or a second one, fails the test
        // here.
        return purchases.values().single()
    }

    @Test
    fun anAddedRewardShowsItsTextExpiryAndBarcode() {
        val fragment = openSelected("Free Coffee")

        compose.onNodeWithText("Free Coffee").assertExists()
        compose.onNodeWithText("A free 12 oz coffee from the in-store cafe.").assertExists()
        compose.onNodeWithText("Expires Jan 15").assertExists()
        // Added: its button says so (the screen's status is the reward's state).
        compose.onNodeWithText(application.getString(R.string.swiftly_loyalty_reward_added)).assertExists()
        // The barcode payload is read from the view model's state, not from the Compose tree.
        assertEquals("90000000001", fragment.vm.barcode.value?.payload?.value)
        // The scan section replaces the how-it-works one only once the code is drawn as a barcode.
        compose.onNodeWithText(application.getString(R.string.swiftly_loyalty_details_scan_info_title)).assertExists()
    }

    @Test
    fun addingARewardSpendsItsPoints() {
        openSelected("\$1 off Bananas")

        assertTrue(addAndConfirm().isSucceeded)

        // The balance was 1200 and the bananas reward costs 500, so 700 remain.
        assertEquals(700, pointsOnTheBackend())
        // Its button says it is added.
        settle { compose.onAllNodesWithText(application.getString(R.string.swiftly_loyalty_reward_added)).fetchSemanticsNodes().isNotEmpty() }
        // settle only waits; this line fails the test if the added label never appeared.
        compose.onNodeWithText(application.getString(R.string.swiftly_loyalty_reward_added)).assertExists()
    }

    @Test
    fun aRewardBeyondTheBalanceIsNotAdded() {
        openSelected("Free Gallon of Milk")

        assertTrue(addAndConfirm().isFailed)

        // The milk reward costs 1500 against a balance of 1200, so the purchase fails and the
        // balance stays at 1200.
        assertEquals(1200, pointsOnTheBackend())
    }
}
