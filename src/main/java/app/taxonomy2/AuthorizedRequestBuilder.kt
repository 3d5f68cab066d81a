/*
 * Rebuilds a stored ad request with a bearer token and sends it to the repository's data source
 * for menu info. Only the accessToken argument reaches the outgoing request.
 */
package app.taxonomy2

import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import kotlin.jvm.functions.Function3
import io.reactivex.Single

internal class AuthorizedRequestBuilder(
    private val repository: TaxonomyRepository,
    private val currentRequest: TaxonomyRepository.TaxonomyAdRequest
) : Function3<String, String, String, Single<GraphqlTaxonomyMenuInfoQueryResponse>> {
    override fun invoke(
        mallId: String,
        tokenIssuer: String,
        accessToken: String
    ): Single<GraphqlTaxonomyMenuInfoQueryResponse> {
        // Every field of currentRequest is copied unchanged except requestContext. Kotlin's map
        // plus returns a new map, so the stored request keeps its context, and any existing
        // Authorization key is replaced by the bearer value.
        return repository.dataSource.fetchMenuInfo(
            TaxonomyRepository.TaxonomyAdRequest(
                currentRequest.userId,
                currentRequest.chainId,
                currentRequest.taxonomyId,
                currentRequest.taxonomyNodeId,
                currentRequest.siteId, currentRequest.networkId,
                currentRequest.screenName,
                currentRequest.baseUrl,
                currentRequest.cachedTaxonomy,
                currentRequest.adScreenName,
                currentRequest.adCategoryId,
                currentRequest.adSize,
                currentRequest.requestContext + ("Authorization" to "Bearer $accessToken")
            )
        )
    }
}
