/*
 * Builds a Koin container through IdentityStandIn with a SessionSource that never emits and the
 * Moshi adapters that the loyalty and ad GraphQL types need. It logs in over the identity service
 * and stores the token, then reads loyalty data through LoyaltyRepository. The points balance is
 * read, a reward is bought by name, and the balance is read again. The test therefore passes only
 * if the purchase call spends the reward's cost on the backend.
 */
package loyalty.data

import ads.graphql.mapper.MoshiAdAdapterFactory
import ads.graphql.mapper.SuppressedAd
import analytics.hooks.SessionSource
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.AuthorizedRequesterProvider
import app.network2.ServiceFactory
import auth2.ApiErrors
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import graphql.adapters.GraphqlAdapterFactory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import session.SessionInfo
import testsupport.BackendStandIn
import testsupport.IdentityStandIn

/** A signed-in user's loyalty data and a reward purchase, through the app's GraphQL client and stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRemoteTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun signedInUserSeesPointsAndRewardsAndPurchaseSpendsPoints() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val koin = IdentityStandIn(backend.baseUrl, context, module {
            single<SessionSource> {
                // Gives the container a SessionSource that never emits session events and
                // completes its writes at once.
                object : SessionSource {
                    override fun observeSessionState(): Single<SessionInfo> = Single.never()
                    override fun eventObservable(): Observable<SessionInfo> = Observable.never()
                    override fun storeKeys(userId: String, keys: Set<String>) = Completable.complete()
                    override fun updateAnonymousMode(anonymousMode: Boolean) = Completable.complete()
                }
            }
            // AuthorizedRequesterProvider is built with Koin's scope and parameters and bound as
            // ApiErrors.
            single { AuthorizedRequesterProvider(this, it) as ApiErrors }
        }, moshi = Moshi.Builder().appendIdentityJsonAdapterFactory().add(GraphqlAdapterFactory).add(MoshiAdAdapterFactory)
            .add(PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename").withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO"))
            .build()).koin
        // Logging in and storing the token under the backend's base URL have to happen before the
        // repository calls, which are made for this signed-in user.
        val token = koin.get<ServiceFactory>().identityService(backend.baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(backend.baseUrl, token).blockingAwait()
        val remote = LoyaltyRepository(koin.get(), koin.get())

        // All of the optional arguments are left null.
        val before = remote.fetchLoyaltyData("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1001", null, null, null, null).blockingGet()
        assertEquals(1200, before.summary.points)
        val coffee = before.rewards.first { it.name == "Free Coffee" }

        // Only the purchase's effect matters here; the returned state is not checked.
        remote.fetchPurchaseState("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1001", coffee.code, null).blockingGet()

        // 1200 before minus 900 after means the coffee reward cost 300 points.
        assertEquals(900, remote.fetchLoyaltyData("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1001", null, null, null, null).blockingGet().summary.points)
    }
}
