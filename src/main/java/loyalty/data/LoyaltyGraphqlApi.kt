/*
 * Retrofit interface for the loyalty GraphQL endpoint: each call posts a prebuilt request body
 * with an authorization header and two id headers, and returns a Single of the parsed response.
 */
package loyalty.data

import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponse
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import io.reactivex.Single
import app.graphql.FieldSelection

interface LoyaltyGraphqlApi {
    /**
     * Both calls post to the same relative path, graphql. Only the body and the declared return
     * type differ, and that return type picks the class the response is parsed into.
     */
    @POST("graphql")
    fun loyaltyDataQuery(
        @Body query: FieldSelection,
        @Header("Authorization") authToken: String,
        @Header("X-PrestoQ-Api-OperationId") operationId: String,
        @Header("X-PrestoQ-API-RequestId") requestId: String
    ): Single<GraphqlLoyaltyDataQueryResponse>

    @POST("graphql")
    fun purchaseRewardMutation(
        @Body mutation: FieldSelection,
        @Header("Authorization") authToken: String,
        @Header("X-PrestoQ-Api-OperationId") operationId: String,
        @Header("X-PrestoQ-API-RequestId") requestId: String
    ): Single<GraphqlPurchaseRewardMutationResponse>
}
