package ads.taxonomy

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import app.product.Section
import io.reactivex.Single

/**
 * The product repository. So far it holds the query side it runs on, which ProductGraphqlRepository
 * implements over the GraphQL API.
 */
class ProductRepositoryImpl {

    /**
     * The product queries: one product with its mix-and-match products, one product, a product by
     * barcode and the product search. Each answers the raw GraphQL response; the token and the caller name identify the
     * caller, the site and network ids pick the ads.
     */
    interface ProductQueryApi {
        fun fetchMixAndMatchProducts(
            xSwiftlyCaller: String,
            authToken: String,
            categoryId: String,
            mixAndMatchId: String,
            storeId: String,
            offset: Int,
            limit: Int,
            siteId: String,
            networkId: String,
            cookie: String,
            headers: List<Pair<String, String>>,
        ): Single<GraphqlProductWithMixAndMatchQueryResponse?>

        fun fetchProducts(
            xSwiftlyCaller: String,
            authToken: String,
            categoryId: String,
            storeId: String,
            siteId: String,
            networkId: String,
            cookie: String,
            headers: List<Pair<String, String>>,
        ): Single<GraphqlProductQueryResponse?>

        fun fetchProductsByBarcode(
            xSwiftlyCaller: String,
            authToken: String,
            siteId: String,
            networkId: String,
            cookie: String,
            barcode: String,
            storeNumber: Int?,
            prefetchFacetFragments: Boolean,
            headers: List<Pair<String, String>>,
        ): Single<GraphqlProductByBarcodeQueryResponse?>

        fun searchProducts(
            xSwiftlyCaller: String,
            searchTerm: String?,
            mixAndMatchId: String?,
            fieldFilters: List<Section>,
            sortBy: String?,
            storeNumber: Int?,
            offset: Int,
            limit: Int,
            siteId: String,
            networkId: String,
            cookie: String,
            headers: List<Pair<String, String>>,
        ): Single<GraphqlProductSearchQueryResponse?>
    }
}
