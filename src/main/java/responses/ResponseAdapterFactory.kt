/*
 * Lets Moshi read and write the loyalty GraphQL models through their dedicated adapter classes.
 * Once the factory is added to a Moshi builder, Moshi calls create for each type it needs an
 * adapter for. create compares that type's raw class with a fixed list and builds a new adapter
 * bound to the same Moshi instance. Each returned adapter is wrapped with nullSafe, so a JSON null
 * reads back as a null model and a null model writes as JSON null, without reaching the wrapped
 * adapter.
 */
package responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlClientPriceRowData
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlClientPriceRowDataJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlIssuedReward
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlIssuedRewardJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyCard
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyCardJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponse
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseData
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseDataJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyProgram
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyProgramJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyProgramAccount
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyProgramAccountJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltySummary
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltySummaryJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltySummaryPoints
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltySummaryPointsJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseReward
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponse
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponseJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponseData
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponseDataJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlReward
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlRewardJsonAdapter
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlRewardImage
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlRewardImageJsonAdapter
import java.lang.reflect.Type

/**
 * Supplies the generated adapters for the loyalty GraphQL query and mutation responses and the types
 * they hold, and returns null for any other type so Moshi asks the next factory.
 */
internal object ResponseAdapterFactory : JsonAdapter.Factory {
    /**
     * Only the type decides the result. The annotations are never read, so a request for a listed
     * type that carries a qualifier annotation gets the same adapter as one without it.
     */
    override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
        // Generic parameters are stripped before matching. A request for GraphqlReward gives
        // GraphqlReward itself, while List<GraphqlReward> gives List, which no branch accepts, so
        // the list is left to Moshi's other factories.
        val rawType = Types.getRawType(type)
        // Branches are tried top to bottom and the first match wins. isAssignableFrom also accepts
        // subclasses, so a class extending, say, GraphqlLoyaltyCard would be given
        // GraphqlLoyaltyCardJsonAdapter.
        return when {
            GraphqlClientPriceRowData::class.java.isAssignableFrom(rawType) ->
                GraphqlClientPriceRowDataJsonAdapter(moshi).nullSafe()
            GraphqlIssuedReward::class.java.isAssignableFrom(rawType) ->
                GraphqlIssuedRewardJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltyCard::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltyCardJsonAdapter(moshi).nullSafe()
            // The query response and its data, and further down the mutation response and its
            // data, each have their own branch, since Moshi asks the factory separately for every
            // type it needs an adapter for.
            GraphqlLoyaltyDataQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltyDataQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltyDataQueryResponseData::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltyDataQueryResponseDataJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltyProgram::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltyProgramJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltyProgramAccount::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltyProgramAccountJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltySummary::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltySummaryJsonAdapter(moshi).nullSafe()
            GraphqlLoyaltySummaryPoints::class.java.isAssignableFrom(rawType) ->
                GraphqlLoyaltySummaryPointsJsonAdapter(moshi).nullSafe()
            GraphqlPurchaseReward::class.java.isAssignableFrom(rawType) ->
                GraphqlPurchaseRewardJsonAdapter(moshi).nullSafe()
            GraphqlPurchaseRewardMutationResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlPurchaseRewardMutationResponseJsonAdapter(moshi).nullSafe()
            GraphqlPurchaseRewardMutationResponseData::class.java.isAssignableFrom(rawType) ->
                GraphqlPurchaseRewardMutationResponseDataJsonAdapter(moshi).nullSafe()
            GraphqlReward::class.java.isAssignableFrom(rawType) ->
                GraphqlRewardJsonAdapter(moshi).nullSafe()
            // This is the last of the fourteen listed classes. Anything matching none of them,
            // such as String or a primitive, falls to the else branch and gets null.
            GraphqlRewardImage::class.java.isAssignableFrom(rawType) ->
                GraphqlRewardImageJsonAdapter(moshi).nullSafe()
            else -> null
        }
    }
}
