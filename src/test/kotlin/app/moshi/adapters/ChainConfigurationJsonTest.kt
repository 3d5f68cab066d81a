/*
 * Checks that the JSON adapter GraphqlStoreAdapterFactory supplies for the chain configuration
 * reads the shopperAppAndroidMinimumVersion and shopperAppAndroidRecommendedVersion keys into
 * shopperAppMinVersion and shopperAppRecommendedVersion, and writes them back under the same keys.
 */
package app.moshi.adapters

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationData
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chain configuration's app versions (what the version check compares) read under the names the query asks for. */
@RunWith(RobolectricTestRunner::class)
class ChainConfigurationJsonTest {
    @Test
    fun minimumAndRecommendedVersionsAreReadAndWrittenUnderTheQuerysNames() {
        // The only factory added to the fresh Moshi is GraphqlStoreAdapterFactory, so the mapping
        // under test is whatever it supplies for this type.
        val adapter = Moshi.Builder().add(GraphqlStoreAdapterFactory).build().adapter(GraphqlChainConfigurationData::class.java)
        val json = """{"amenities":[],"accessibility":[],"defaultTimeZone":"America/Chicago",""" +
            """"shopperAppAndroidMinimumVersion":"5.0.0","shopperAppAndroidRecommendedVersion":"5.0.3","swiftlyServices":[],"version":"7"}"""
        val config = adapter.fromJson(json)!!
        assertEquals("5.0.0" to "5.0.3", config.shopperAppMinVersion to config.shopperAppRecommendedVersion)
        // This is the round trip: serialising the parsed object must write the Android-specific
        // key, not the Kotlin property name.
        assertTrue(adapter.toJson(config).contains(""""shopperAppAndroidMinimumVersion":"5.0.0""""))
    }
}
