/*
 * Renders the rewards list of a signed-in shopper and checks each reward card's button against the
 * points balance. signIn builds the loyalty GraphQL client. session wraps a signed-in session in a
 * dynamic proxy, so that context reads and updates come from the app's session context store. The
 * test starts Koin with ContentModule2 plus a loyalty graph built by hand, hosts the fragment, and
 * polls the main looper until the last card's name appears. It then asserts the button text of
 * each card.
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
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import app.di.AuthorizedRequesterProvider
import app.di.ContentModule2
import app.di.LoyaltyDatabaseDefinition
import app.di.LoyaltyRepositoryDefinition
import app.di.LoyaltyServiceDefinition
import app.di.LoyaltySyncProvider
import app.di.NetworkIssueFactory
import app.di.SingleThreadedDataSourceProvider
import app.identity.IdentityFacade
import app.loyalty.data.AndroidDatabaseDriverFactory
import app.loyalty.data.DatabaseDriverFactory
import app.loyalty.data.LoyaltyDatabaseHolder
import app.network2.ServiceFactory
import app.rewards.RewardsContract
import app.session3.SessionManager
import auth2.ApiErrors
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.x99only.mobileapp.R
import graphql.adapters.GraphqlAdapterFactory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import loyalty.data.LoyaltyRepository as LoyaltyGraphqlRemote
import loyalty.data2.LoyaltyEventSink
import loyalty.data2.LoyaltyRemote
import loyalty.data2.RxLoyaltyCache
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.SessionInfo
import testsupport.BackendStandIn
import testsupport.IdentityStandIn
import testsupport.InjectedApp
import testsupport.hostFragment
import testsupport.signedInSession
import testsupport.unused

/** The rewards list of the signed-in shopper, from the stand-in's loyalty data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectedApp::class, qualifiers = "w400dp-h2000dp")
class NNCORewardsFragmentTest {
    @get:Rule
    val backend = BackendStandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    /** The app's loyalty GraphQL client for Alex (the stand-in's user), signed in on the stand-in (as the reward details test). */
    private fun signIn(): LoyaltyGraphqlRemote {
        // Unlike the reward details test, this Moshi instance also maps ImageAdDTO to
        // GraphqlImageAd.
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
            .add(PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename").withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO")
                .withSubtype(GraphqlImageAd::class.java, "ImageAdDTO"))
            .build()).koin
        // Blocks for the login token and stores it under the same base URL before the client is
        // built from this Koin.
        val token = koin.get<ServiceFactory>().identityService(backend.baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(backend.baseUrl, token).blockingAwait()
        return LoyaltyGraphqlRemote(koin.get(), koin.get())
    }

    /** Alex (the stand-in's user)'s session, whose contexts and their changes are those of the app's session context store; the session itself does not change. */
    private fun session(contexts: SessionContextSource): SessionManager {
        // Every call that the proxy does not intercept is forwarded by reflection to this fixed
        // session.
        val signedIn = signedInSession(backend.baseUrl, "3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1")
        // The proxy intercepts three methods by name. Context updates and reads go to contexts,
        // and sessionChangedObservable never emits, so the session never changes. All other calls
        // are invoked on signedIn; null args, which is how a call with no arguments arrives, are
        // passed as an empty array.
        return Proxy.newProxyInstance(SessionManager::class.java.classLoader, arrayOf(SessionManager::class.java)) { _, method, args ->
            when (method.name) {
                "userSessionContextUpdateObservable" -> contexts.userSessionContextUpdateObservable()
                "userSessionContext" -> contexts.getValue(args[0] as String)
                "sessionChangedObservable" -> Observable.never<SessionInfo>()
                else -> method.invoke(signedIn, *(args ?: emptyArray()))
            }
        } as SessionManager
    }

    /** The card of the reward named [name] shows [button] on its button. */
    private fun assertCard(name: String, button: String) {
        // Needs a node that has the button text and whose direct parent has the name, so the same
        // button text on another card does not satisfy the check.
        compose.onNode(hasText(button) and hasParent(hasText(name))).assertExists()
    }

    @After
    fun stopInjection() {
        // Stops the global Koin that the test started, so the next test can call startKoin again.
        stopKoin()
    }

    @Test
    fun aSignedInShopperSeesTheirRewardsAndHowFarEachIs() {
        val remote = signIn()
        startKoin {
            // The app's rewards module (the sign-in view model over the rewards presenter) and the loyalty graph its identity module binds.
            modules(ContentModule2, module {
                single<Context> { application }
                single<DatabaseDriverFactory> { AndroidDatabaseDriverFactory(get()) }
                single { LoyaltyRepositoryDefinition(this, it) as LoyaltyDatabaseHolder }
                single { LoyaltyDatabaseDefinition(this, it) as RxLoyaltyCache }
                single<LoyaltyRemote> { remote }
                single { SingleThreadedDataSourceProvider(this, it) as SessionContextSource }
                single { LoyaltyServiceDefinition(this, it) as LoyaltyEventSink }
                // Receives the SessionContextSource single bound above, so the proxy and the
                // loyalty graph share one context store.
                single { session(get()) }
                single { LoyaltySyncProvider(this, it) as app.loyalty.LoyaltyRepository }
                // A factory binding under the networkErrorDetector qualifier; each lookup creates
                // a new NetworkIssueFactory.
                factory<Function1<*, *>>(named("networkErrorDetector")) { NetworkIssueFactory(this, it) }
                // IdentityFacade is bound as the RewardsPresenter. Only baseInteractor and
                // loyaltyInteractorDelegate are resolved from Koin; the rest are unused().
                single<RewardsContract.RewardsPresenter> {
                    IdentityFacade(
                        baseInteractor = get(), productsInteractorDelegate = unused(), storeDirectoryInteractorDelegate = unused(),
                        loyaltyInteractorDelegate = get(), cachingUserProfileDataSource = unused(), userStoreDataSource = unused(),
                        userProfileDataSource = unused(), adContextDataSource = unused(), accountItemDataSource = unused(),
                        userSessionContextDataSource = unused(), notificationDataSource = unused(), identityInteractorDelegate = unused(),
                        productFilterDataSource = unused(), toolbarConfigDataSource = unused(), productSearchResultsDataSource = unused(),
                        versionCheckDataSource = unused(), identityConsistencyBridge = unused(), legacyTokenDataSource = unused(),
                        baseIdentitySyncDataSource = unused(), userStoreConsistencyBridge = unused(), selectedStoreSyncDataSource = unused(),
                        tenantUserIdStore = unused(),
                    )
                }
            })
        }

        hostFragment(NNCORewardsFragment())
        // Polls for up to 15 seconds, idling the main looper every 20 ms, until the milk card
        // shows. The loop asserts nothing itself, so a timeout shows up in the card checks below.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
        while (compose.onAllNodesWithText("Free Gallon of Milk").fetchSemanticsNodes().isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // 1200 points: the coffee is already added, the bananas (500) and the pie (800) can be added, the milk (1500) is 300 points away.
        val add = application.getString(R.string.swiftly_loyalty_add_reward)
        // The bananas reward costs 500, which is within 1200, so its card offers add.
        assertCard("\$1 off Bananas", add)
        assertCard("Free Coffee", application.getString(R.string.swiftly_loyalty_reward_added))
        // The quantity 300 picks the plural form and is also formatted into it: 1500 minus 1200
        // leaves 300 points to go.
        assertCard("Free Gallon of Milk", application.resources.getQuantityString(R.plurals.swiftly_loyalty_add_reward_points_away_format, 300, 300))
        assertCard("Holiday Pie", add)
    }
}
