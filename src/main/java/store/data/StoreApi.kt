/*
 * Declares the Retrofit service for the store GraphQL endpoint: four POST calls to the same
 * graphql path, differing only in the response type the reply is decoded into. Each carries the
 * query body and three headers, and Retrofit leaves out any header whose value is null.
 */
package store.data

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse

import app.graphql.FieldSelection as GraphqlRequest

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import io.reactivex.Single

import java.util.UUID

interface StoreApi {

    @POST("graphql")
    fun nearbyStores(
        @Body body: GraphqlRequest,
        @Header("Authorization") authHeader: String?,
        @Header("X-PrestoQ-Api-OperationId") operationIdHeader: String?,
        @Header("X-PrestoQ-API-RequestId") requestIdHeader: String?,
    ): Single<GraphqlNearbyStoresQueryResponse>

    @POST("graphql")
    fun storeByNumber(
        @Body body: GraphqlRequest,
        @Header("Authorization") authHeader: String?,
        @Header("X-PrestoQ-Api-OperationId") operationIdHeader: String?,
        @Header("X-PrestoQ-API-RequestId") requestIdHeader: String?,
    ): Single<GraphqlStoreByNumberQueryResponse>

    @POST("graphql")
    fun storeDetails(
        @Body body: GraphqlRequest,
        @Header("Authorization") authHeader: String?,
        @Header("X-PrestoQ-Api-OperationId") operationIdHeader: String?,
        @Header("X-PrestoQ-API-RequestId") requestIdHeader: String?,
    ): Single<GraphqlStoreDetailsQueryResponse>

    /**
     * Only this call has Kotlin default values. Each default is evaluated per call, so a caller
     * that omits the ids gets a fresh UUID and its first dash-separated group.
     * ChainConfigRepository passes all four arguments explicitly.
     */
    @POST("graphql")
    fun chainConfiguration(
        @Body body: GraphqlRequest,
        @Header("Authorization") authHeader: String? = null,
        @Header("X-PrestoQ-Api-OperationId") operationIdHeader: String? =
            UUID.randomUUID().toString().split("-")[0],
        @Header("X-PrestoQ-API-RequestId") requestIdHeader: String? = UUID.randomUUID().toString(),
    ): Single<GraphqlChainConfigurationQueryResponse>
}
