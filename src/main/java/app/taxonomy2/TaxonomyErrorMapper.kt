/*
 * Maps a failed taxonomy fetch to a replacement Single. One kind of API error leads to a fresh
 * fetch of the same request on the io scheduler; every other error is emitted again as a failure.
 */
package app.taxonomy2

import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import auth2.ApiErrors
import failures.toErrorSingle
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class TaxonomyErrorMapper(
    private val repository: TaxonomyRepository,
    private val currentRequest: TaxonomyRepository.TaxonomyRequest) :
    Function<Throwable, Single<GraphqlTaxonomyQueryResponse>> {

    override fun apply(upstream: Throwable): Single<GraphqlTaxonomyQueryResponse> {
        // With isRetryable true, the cause, or the error itself when cause is null, becomes the
        // failure. Only a RetryableError with isRetryable false refetches.
        return when (upstream) {
            is ApiErrors.RetryableError -> if (upstream.isRetryable) {
                (upstream.cause ?: upstream).toErrorSingle()
            } else {
                repository.dataSource.fetchTaxonomy(currentRequest)
                    .subscribeOn(Schedulers.io())
            }
            else -> upstream.toErrorSingle()
        }
    }

}
