/*
 * Declares the Retrofit calls for the product GraphQL service. Every call POSTs a FieldSelection
 * body to the same graphql path, so the query document in the body selects the operation, not the
 * URL. The calls differ in their response type and in which named headers they send. The free
 * headers map is sent alongside the named headers.
 */
package ads.taxonomy

import io.reactivex.Single
import app.graphql.FieldSelection
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Every call returns a Single whose value is nullable, so callers must handle a missing response
 * body.
 */
interface ProductGraphqlApi {
    /**
     * Authorization is nullable: the repository passes null here, and Retrofit leaves out a header
     * whose value is null.
     */
    @POST("graphql")
    fun queryProductsWithMixAndMatch(
        @Body body: FieldSelection,
        @HeaderMap headers: Map<String, String>,
        @Header("Authorization") authToken: String?,
        @Header("X-PrestoQ-Api-OperationId") operationId: String?,
        @Header("X-PrestoQ-API-RequestId") requestId: String?,
    ): Single<GraphqlProductWithMixAndMatchQueryResponse?>

    /**
     * Search takes no Authorization header at all, unlike the product queries.
     */
    @POST("graphql")
    fun searchProducts(
        @Body body: FieldSelection,
        @HeaderMap headers: Map<String, String>,
        @Header("X-PrestoQ-Api-OperationId") operationId: String?,
        @Header("X-PrestoQ-API-RequestId") requestId: String?,
    ): Single<GraphqlProductSearchQueryResponse?>

    @POST("graphql")
    fun queryProduct(
        @Body body: FieldSelection,
        @HeaderMap headers: Map<String, String>,
        @Header("Authorization") authToken: String?,
        @Header("X-PrestoQ-Api-OperationId") operationId: String?,
        @Header("X-PrestoQ-API-RequestId") requestId: String?,
    ): Single<GraphqlProductQueryResponse?>

    @POST("graphql")
    fun queryProductByBarcode(
        @Body body: FieldSelection,
        @HeaderMap headers: Map<String, String>,
        @Header("Authorization") authToken: String?,
        @Header("X-PrestoQ-Api-OperationId") operationId: String?,
        @Header("X-PrestoQ-API-RequestId") requestId: String?,
    ): Single<GraphqlProductByBarcodeQueryResponse?>

    /**
     * Only the operation id header is sent here; there is no request id or Authorization.
     */
    @POST("graphql")
    fun queryMerchandizedProductCategory(
        @Body body: FieldSelection,
        @HeaderMap headers: Map<String, String>,
        @Header("X-PrestoQ-Api-OperationId") operationId: String?,
    ): Single<GraphqlMerchandizedProductCategoryQueryResponse?>
}
