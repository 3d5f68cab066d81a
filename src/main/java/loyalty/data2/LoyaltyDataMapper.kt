package loyalty.data2

import app.taxonomy.TaxonomyMenuInfo
import auth2.ApiErrors
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import app.taxonomy2.AuthorizedRequestBuilder
import app.taxonomy2.TaxonomyRepository
import io.reactivex.Single
import io.reactivex.functions.Function
import requests.GraphqlRequests

/**
 * Loads the menu info of a built request with the user's access token: the authorized call goes to
 * the base URL the request was built with, and its response becomes menu info for the request's
 * node ([taxonomyNodeId]).
 */
internal class LoyaltyDataMapper(
    private val repository: TaxonomyRepository,
    private val userId: String,
    private val baseUrl: String,
    private val taxonomyNodeId: String
) : Function<TaxonomyRepository.TaxonomyAdRequest, Single<TaxonomyMenuInfo>> {

    override fun apply(request: TaxonomyRepository.TaxonomyAdRequest): Single<TaxonomyMenuInfo> {
        // A user with no token (the skipped session) gets the menu without one, as TaxonomyErrorMapper answers the taxonomy.
        return repository.toMenuInfo(request, GraphqlRequests.withErrorHandling(
            repository.apiErrors.wrapAuthorizedOperation<GraphqlTaxonomyMenuInfoQueryResponse>(userId, baseUrl, AuthorizedRequestBuilder(repository, request)::invoke)
                .onErrorResumeNext { t: Throwable ->
                    if (t is ApiErrors.RetryableError && !t.isRetryable) repository.dataSource.fetchMenuInfo(request) else Single.error(t)
                }))
    }
}
