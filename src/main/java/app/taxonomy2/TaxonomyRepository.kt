/*
 * Supplies taxonomy trees and taxonomy menu info for a user, chain and category. Trees come either
 * from remoteSource or from an authorized GraphQL fetch on dataSource, and each freshly fetched
 * tree is written back through saveTaxonomy. A GraphQL fetch takes one request-context pair from
 * menuInfoSource and builds a TaxonomyRequest whose base URL is the namespace or else
 * logoutViewModel's key. apiErrors then supplies an access token that is appended as a Bearer
 * Authorization pair, dataSource runs on the IO scheduler, and TaxonomyResponseMapper turns the
 * response into a tree or an error. toMenuInfo turns a menu info response into the node's children
 * plus hero ads.
 */
package app.taxonomy2

import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyTree
import placement.toNativeAd
import app.taxonomy.TaxonomyMenuInfoData
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyResponse
import nativead.NativeAdSourceWithHeader
import auth2.ApiErrors
import loyalty.data2.LoyaltyDataMapper
import app.rx.defaultObserver
import app.rx.DisposableExtensions
import cache.CachedValue as DataResult
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponse
import app.support.ProductMappers
import app.taxonomy4.TaxonomyApi
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleJust
import io.reactivex.internal.operators.single.SingleResumeNext
import io.reactivex.schedulers.Schedulers
import me.MenuInfoDataSource
import requests.GraphqlRequests
import session.CachingStrategy
import session.Keyed

/**
 * Relies on remoteSource for reading and saving trees, dataSource for GraphQL calls,
 * menuInfoSource for request context, apiErrors for the access token, and logoutViewModel, whose
 * key is the base URL when no namespace is given.
 */
internal class TaxonomyRepository(
    internal val dataSource: TaxonomyDataSource,
    internal val apiErrors: ApiErrors,
    private val menuInfoSource: MenuInfoDataSource,
    private val logoutViewModel: Keyed,
    private val remoteSource: TaxonomyApi.RemoteTaxonomySource) : TaxonomyApi {

    override fun fetchTaxonomyNodes(userId: String,
                                    chainId: String,
                                    categoryId: String,
                                    cachingStrategy: CachingStrategy,
                                    namespace: String?): Single<TaxonomyTree> {

        // The strategy decides which source is used and in what order: FIRST reads remoteSource
        // alone, SECOND falls back to GraphQL, THIRD tries GraphQL then remoteSource, and FOURTH
        // uses GraphQL alone. Any other value throws IllegalArgumentException at call time, not as
        // an error inside the returned Single.
        return when (cachingStrategy) {
            CachingStrategy.FIRST -> remoteSource.fetchNodeDetails(userId, chainId, categoryId)

            // SingleResumeNext subscribes to the remoteSource read and, on any error from it,
            // switches to the Single built by this function; only a tree from that fallback is
            // saved.
            CachingStrategy.SECOND -> SingleResumeNext(remoteSource.fetchNodeDetails(userId, chainId, categoryId),
                Function<Throwable, Single<TaxonomyTree>> {
                    // Computed inside the fallback, so logoutViewModel's key is read only after
                    // the remoteSource read has failed.
                    val baseUrl = namespace ?: logoutViewModel.getKey()
                    GraphqlRequests.withErrorHandling(menuInfoSource.fetchRequestContext()
                        .map { requestContext: Pair<String, String> ->
                            TaxonomyRequest(userId, chainId, categoryId, baseUrl,
                                listOf(requestContext))
                        }
                        .flatMap { query: TaxonomyRequest ->
                            apiErrors.wrapAuthorizedOperation(userId, baseUrl, { _: String, _: String, accessToken: String ->
                                val authentication = Pair(
                                    "Authorization",
                                    "Bearer $accessToken")
                                // Adding a Pair to a List gives a new list, so query keeps its own
                                // context; for example, a one-pair context becomes two pairs with
                                // the Authorization pair last.
                                val requestContext = query.requestContext + authentication
                                // A new request is built to carry the longer context; every other
                                // field is copied from query.
                                val upQuery = TaxonomyRequest(query.userId,
                                    query.chainId, query.taxonomyId, query.baseUrl, requestContext)
                                // Runs on the IO scheduler; a failure of this authorized call is
                                // handed, with the query that lacks the Authorization pair, to
                                // TaxonomyErrorMapper, whose Single replaces it.
                                dataSource.fetchTaxonomy(upQuery)
                                    .subscribeOn(Schedulers.io())
                            }).onErrorResumeNext(TaxonomyErrorMapper(this, query))
                        })
                        .flatMap(TaxonomyResponseMapper)
                        .doOnSuccess(TaxonomyResultConsumer(this, userId, chainId, categoryId))
                })

            // THIRD fetches over GraphQL first and saves the tree; if that chain fails, its error
            // is dropped and remoteSource's tree is returned instead.
            CachingStrategy.THIRD -> SingleResumeNext(GraphqlRequests.withErrorHandling(menuInfoSource.fetchRequestContext()
                .map { requestContext: Pair<String, String> ->
                    TaxonomyRequest(userId, chainId, categoryId, namespace ?: logoutViewModel.getKey(),
                        listOf(requestContext))
                }
                .flatMap { query: TaxonomyRequest ->
                    apiErrors.wrapAuthorizedOperation(userId, namespace ?: logoutViewModel.getKey(), { _: String, _: String, accessToken: String ->
                        val authentication = Pair("Authorization", "Bearer $accessToken")
                        // The same Authorization step as in the SECOND branch.
                        val requestContext = query.requestContext + authentication
                        val upQuery = TaxonomyRequest(query.userId,
                            query.chainId, query.taxonomyId, query.baseUrl, requestContext)
                        dataSource.fetchTaxonomy(upQuery)
                            .subscribeOn(Schedulers.io())
                    }).onErrorResumeNext(TaxonomyErrorMapper(this, query))
                })
                .flatMap(TaxonomyResponseMapper)
                .doOnSuccess(object : Consumer<TaxonomyTree> {
                    override fun accept(result: TaxonomyTree) {
                        // Saves only on success, before the tree reaches the subscriber.
                        saveTaxonomy(userId, chainId, categoryId, result)
                    }
                }),
                object : Function<Throwable, Single<TaxonomyTree>> {
                    // Receives any error of the GraphQL chain and ignores it.
                    override fun apply(result: Throwable): Single<TaxonomyTree> {
                        return remoteSource.fetchNodeDetails(userId, chainId, categoryId)
                    }
                })

            // FOURTH has no fallback: an error anywhere in the GraphQL chain reaches the
            // subscriber.
            CachingStrategy.FOURTH -> GraphqlRequests.withErrorHandling(menuInfoSource.fetchRequestContext()
                .map { requestContext: Pair<String, String> ->
                    TaxonomyRequest(userId, chainId, categoryId, namespace ?: logoutViewModel.getKey(),
                        listOf(requestContext))
                }
                .flatMap { query: TaxonomyRequest ->
                    apiErrors.wrapAuthorizedOperation(userId, namespace ?: logoutViewModel.getKey(), { _: String, _: String, accessToken: String ->
                        val authentication = Pair("Authorization", "Bearer $accessToken")
                        val requestContext = query.requestContext + authentication
                        val upQuery = TaxonomyRequest(query.userId,
                            query.chainId, query.taxonomyId, query.baseUrl, requestContext)
                        dataSource.fetchTaxonomy(upQuery)
                            .subscribeOn(Schedulers.io())
                    }).onErrorResumeNext(TaxonomyErrorMapper(this, query))
                })
                .flatMap(TaxonomyResponseMapper)
                .doOnSuccess(object : Consumer<TaxonomyTree> {
                    override fun accept(result: TaxonomyTree) {
                        // The tree is saved on success, as in THIRD.
                        saveTaxonomy(userId, chainId, categoryId, result)
                    }
                })

            else -> throw IllegalArgumentException("Unknown caching strategy: $cachingStrategy")
        }
    }

    /**
     * Builds menu info for one node. Single.zip combines the tree result, the request context and
     * AdRequestBuilder's output, and LoyaltyDataMapper continues with this repository, the user,
     * the base URL and the node id. The caching strategy only changes where the tree result comes
     * from.
     */
    override fun fetchTaxonomyNodeDetails(userId: String,
                                          chainId: String,
                                          taxonomyId: String,
                                          taxonomyNodeId: String,
                                          siteId: String,
                                          networkId: String,
                                          cachingStrategy: CachingStrategy,
                                          screenName: String,
                                          namespace: String?,
                                          adSize: String
    ): Single<TaxonomyMenuInfo> {

        val baseUrl = namespace ?: logoutViewModel.getKey()
        // The FOURTH strategy starts from an error result instead of the stored taxonomy
        val cachedTaxonomy = if (cachingStrategy == CachingStrategy.FOURTH) {
            SingleJust(DataResult(null, Exception(), null))
        } else {
            // For every strategy but FOURTH, remoteSource's tree is wrapped by
            // DisposableExtensions.toResult to become the first input of zip.
            DisposableExtensions.toResult(remoteSource.fetchNodeDetails(userId, chainId, taxonomyId))
        }
        // zip waits for all three sources and fails as soon as any one of them fails.
        return Single.zip(cachedTaxonomy,
            menuInfoSource.fetchRequestContext(),
            AdRequestBuilder(
                userId, chainId, taxonomyId, taxonomyNodeId, siteId, networkId, screenName,
                baseUrl, adSize
            ))
            .flatMap(LoyaltyDataMapper(this, userId, baseUrl, taxonomyNodeId))
    }

    /**
     * Fetches the menu info response on the IO scheduler, passes it through withErrorHandling and
     * converts it with toMenuInfo.
     */
    fun fetchTaxonomyMenuInfo(menuInfoQuery: TaxonomyAdRequest): Single<TaxonomyMenuInfo> {
        return toMenuInfo(menuInfoQuery, GraphqlRequests.withErrorHandling(dataSource.fetchMenuInfo(menuInfoQuery).subscribeOn(Schedulers.io())))
    }

    /**
     * Turns menu info responses into menu info: the request's own taxonomy wins over the one in
     * the response, and a response without data or without any taxonomy is an error. A taxonomy
     * the request did not already have is saved. The menu lists the children of the request's node
     * that the tree holds, with the hero ads.
     */
    internal fun toMenuInfo(menuInfoQuery: TaxonomyAdRequest,
                            responses: Single<GraphqlTaxonomyMenuInfoQueryResponse>): Single<TaxonomyMenuInfo> {
        return responses
            .flatMap { response: GraphqlTaxonomyMenuInfoQueryResponse ->
                val data = response.data
                val taxonomy = menuInfoQuery.cachedTaxonomy ?: data?.taxonomy
                if (data == null || taxonomy == null) {
                    DisposableExtensions.toErrorSingle(ProductMappers.toErrorResponse(response))
                } else {
                    // Carries data and the chosen tree together so the save step and the mapping
                    // step both see them.
                    Single.just(Pair<GraphqlTaxonomyMenuInfoResponse, TaxonomyTree>(data, taxonomy))
                }
            }
            .doOnSuccess { (_, taxonomy) ->
                if (menuInfoQuery.cachedTaxonomy == null) {
                    saveTaxonomy(menuInfoQuery.userId, menuInfoQuery.chainId, menuInfoQuery.taxonomyId, taxonomy)
                }
            }
            .map { (data, taxonomy) ->
                val ads = (data.heroTopAd.adList + data.heroBottomAd.adList).map { it.toNativeAd() }
                // The bottom ad reference is passed before the top one.
                val withHeader = NativeAdSourceWithHeader(ads, data.heroBottomAd.adRef, data.heroTopAd.adRef)
                // Child ids with no node in the tree are skipped; a missing parent gives no children.
                val children = taxonomy.findNodeById(menuInfoQuery.taxonomyNodeId)
                    ?.children?.mapNotNull { taxonomy.findNodeById(it) } ?: emptyList()
                TaxonomyMenuInfoData(children, withHeader)
            }
    }

    /**
     * The save is subscribed here with defaultObserver, and its stream is not returned, so the
     * caller's chain does not carry its result or its errors.
     */
    fun saveTaxonomy(userId: String,
                     chainId: String,
                     taxonomyId: String,
                     taxonomy: TaxonomyTree) {

        remoteSource.submitNodeSelection(userId, chainId, taxonomyId, taxonomy)
            .subscribe(defaultObserver())
    }

    /**
     * Input of dataSource.fetchTaxonomy; requestContext holds name/value pairs, and the authorized
     * step appends the Authorization pair to them.
     */
    data class TaxonomyRequest(val userId: String,
                               val chainId: String,
                               val taxonomyId: String,
                               val baseUrl: String,
                               val requestContext: List<Pair<String, String>>)

    /**
     * Maps a taxonomy response to its tree. When data is null, it gives an error Single that
     * ProductMappers.toErrorResponse builds from the whole response.
     */
    internal object TaxonomyResponseMapper : Function<GraphqlTaxonomyQueryResponse, Single<TaxonomyTree>> {
        override fun apply(response: GraphqlTaxonomyQueryResponse): Single<TaxonomyTree> {
            return response.data
                ?.let { data: GraphqlTaxonomyResponse ->
                    Single.just(data.taxonomy)
                }
                ?: DisposableExtensions.toErrorSingle(
                    ProductMappers.toErrorResponse(response))
        }
    }

    /**
     * Input of the menu info fetch; a non-null cachedTaxonomy is used in place of the response's
     * tree and is not saved again by toMenuInfo.
     */
    data class TaxonomyAdRequest(val userId: String,
                                 val chainId: String,
                                 val taxonomyId: String,
                                 val taxonomyNodeId: String,
                                 val siteId: String,
                                 val networkId: String,
                                 val screenName: String,
                                 val baseUrl: String,
                                 val cachedTaxonomy: TaxonomyTree?,
                                 val adScreenName: String,
                                 val adCategoryId: String,
                                 val adSize: String,
                                 val requestContext: List<Pair<String, String>>)

    /**
     * The two GraphQL calls; the repository subscribes both on the IO scheduler and passes their
     * responses through withErrorHandling.
     */
    interface TaxonomyDataSource {
        fun fetchTaxonomy(query: TaxonomyRequest): Single<GraphqlTaxonomyQueryResponse>
        fun fetchMenuInfo(query: TaxonomyAdRequest): Single<GraphqlTaxonomyMenuInfoQueryResponse>
    }
}
