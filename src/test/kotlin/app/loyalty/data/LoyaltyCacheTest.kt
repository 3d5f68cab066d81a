/*
 * Parses a fixed loyalty reply with a Moshi holding the app's ad adapters, then stores it in a
 * database-backed LoyaltyCacheImpl for one user and chain and reads it back. The checks cover the
 * available reward with its points, the issued reward's scannable payload, and an empty result for
 * a different user.
 */
package app.loyalty.data

import androidx.test.core.app.ApplicationProvider
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseData
import ads.graphql.mapper.MoshiAdAdapterFactory
import ads.graphql.mapper.SuppressedAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scanning.ScannablePayloadValue

/** The loyalty cache on SQLite: the backend's loyalty data is kept per user and read back. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyCacheTest {
    /**
     * One reward object is spliced into both the issued reward and the available rewards below.
     */
    private val reward = """{"description":"A free 12 oz coffee.","displayName":"Free Coffee","images":[],"pluPrices":[],
        "pointCost":300,"rewardId":"rw-coffee","termsAndConditions":"One per visit.","status":"AVAILABLE"}"""
    private val data = """{"loyaltySummary":{"availablePoints":1200,"ledgerVersion":7,"lifetimeSavingsCents":450,"summaryPoints":[],
        "issuedRewards":[{"chainProvisioningStatus":"PROVISIONED","expiryDateTime":null,"requestedStoreId":"1001","reward":$reward,
        "rewardInstanceId":"ri-1","barcodeType":"UPC_A","scannablePayload":"99123","storeProvisioningStatus":"PROVISIONED"}]},
        "loyaltyCard":{"barcodeType":"UPC_A","loyaltyId":"40012345678","payload":"40012345678","name":"Rewards Card"},
        "availableLoyaltyRewards":[$reward]}"""

    /**
     * runBlocking holds the test thread until the body finishes, including the cache's work on
     * Dispatchers.IO.
     */
    @Test
    fun loyaltyDataReadsBackPerUser() = runBlocking {
        // The ad part of the app's Moshi (app/di/MoshiDefinition.kt); this reply has no hero ads.
        val loyaltyData = Moshi.Builder().add(MoshiAdAdapterFactory)
            .add(PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename").withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO")).build().adapter(GraphqlLoyaltyDataQueryResponseData::class.java).fromJson(data)!!
        val cache = LoyaltyCacheImpl(
            LoyaltyDatabaseHolder(AndroidDatabaseDriverFactory(ApplicationProvider.getApplicationContext())), Dispatchers.IO)

        cache.updateLoyaltyData("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "chain-1", null, loyaltyData)

        val rewards = cache.loadLoyaltyData("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "chain-1", null)
        // One entry comes back, pairing the reward id rw-coffee with the summary's 1200 available
        // points.
        assertEquals(listOf("rw-coffee" to 1200), rewards.map { it.reward.code to it.availablePoints })
        // The issued reward's scannablePayload 99123 comes back as a ScannablePayloadValue.
        assertEquals(listOf(ScannablePayloadValue("99123")), cache.loadRewardImages("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "chain-1", null).map { it.payload })
        // Another user id on the same chain reads nothing, so entries are kept per user.
        assertEquals(emptyList<Any>(), cache.loadLoyaltyData("8a1d4e7c-2b9f-4c3a-b6e5-0d9f1c2a3b47", "chain-1", null))
    }
}
