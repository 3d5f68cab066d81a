package ads.taxonomy

import ads.graphql.mapper.MoshiAdAdapterFactory
import app.products.pricetag.ProductJsonAdapterFactory
import ads.graphql.mapper.SuppressedAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import app.products.pricetag.ActivePriceTagDetail
import app.products.pricetag.LegacyPriceTagDetail
import app.products.pricetag.NullActiveThroughStatus
import app.products.pricetag.UnknownProductInfo
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlPromotion
import com.caltano.feature.products.data.graphql.moshi.GraphqlRegular
import com.caltano.feature.products.data.graphql.moshi.GraphqlSplitPriceFixedPrice
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import graphql.adapters.GraphqlAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.BackendStandIn
import testsupport.standInServices

/** A product looked up by barcode (the scan and product-detail path) through the app's Retrofit client. */
@RunWith(RobolectricTestRunner::class)
class ProductLookupTest {
    /**
     * JUnit applies the rule around each test method. Its baseUrl is where the repository's
     * services are pointed.
     */
    @get:Rule
    val backend = BackendStandIn()

    /**
     * Moshi asks factories in the order they are added and takes the first non-null adapter, so
     * this order decides which factory wins for a type that more than one can handle. The
     * price-tag adapters fall back to UnknownProductInfo or NullActiveThroughStatus for an
     * unregistered __typename. The SuppressedAd one has no default, so an unknown ad label fails
     * the parse.
     */
    private fun repository(): ProductGraphqlRepository {
        // The product, ad and GraphQL parts of the app's Moshi (app/di/MoshiDefinition.kt; InternalUtils.addAdapter adds the last).
        val moshi = Moshi.Builder().add(ProductJsonAdapterFactory).add(MoshiAdAdapterFactory).add(GraphqlAdapterFactory)
            .add(PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename").withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO")
                .withSubtype(GraphqlImageAd::class.java, "ImageAdDTO"))
            .add(PolymorphicJsonAdapterFactory.of(LegacyPriceTagDetail::class.java, "__typename")
                .withSubtype(GraphqlPromotion::class.java, "SinglePromotion").withSubtype(GraphqlRegular::class.java, "Regular")
                .withDefaultValue(UnknownProductInfo()))
            .add(PolymorphicJsonAdapterFactory.of(ActivePriceTagDetail::class.java, "__typename")
                .withSubtype(GraphqlBuyGetFixedDiscount::class.java, "BuyGetFixedDiscount")
                .withSubtype(GraphqlBuyGetFixedPrice::class.java, "BuyGetFixedPrice")
                .withSubtype(GraphqlBuyGetPercentDiscount::class.java, "BuyGetPercentDiscount")
                .withSubtype(GraphqlFixedDiscount::class.java, "FixedDiscount")
                .withSubtype(GraphqlFixedPrice::class.java, "FixedPrice")
                .withSubtype(GraphqlPercentDiscount::class.java, "PercentDiscount")
                .withSubtype(GraphqlSplitPriceFixedPrice::class.java, "SplitPriceFixedPrice")
                .withDefaultValue(NullActiveThroughStatus()))
            .build()
        return ProductGraphqlRepository(standInServices(backend.baseUrl, moshi).get(), "TwoX")
    }

    /**
     * The !! turns a null result into a NullPointerException, failing the test at the call rather
     * than at a later assertion.
     */
    private fun lookup(barcode: String) = repository().fetchProductsByBarcode(
        "test", "token", "site-1", "network-1", "cookie-1", barcode, 12, false, emptyList()).blockingGet()!!

    @Test
    fun barcodeFindsItsProductAndAnUnknownOneFindsNone() {
        val carrots = lookup("0033383650016")
        assertNull(carrots.errors)
        // A known barcode gives no GraphQL errors and returns the product's id, name and brand, in
        // that order.
        assertEquals(listOf("4562", "Carrots", "Valley Greens"), carrots.data!!.productByBarcode!!.let { listOf(it.id, it.name, it.brand) })

        // The safe call accepts both a missing data block and a data block with a null product for
        // an unknown barcode.
        assertNull(lookup("0000000000000").data?.productByBarcode)
    }
}
