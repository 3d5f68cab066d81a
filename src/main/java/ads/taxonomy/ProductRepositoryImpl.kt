/*
 * Serves product data by building GraphQL requests and running them through ProductQueryApi or,
 * for a merchandized category, through a request assembled here. Each public fetch runs a private
 * fetch inside authorized, which gets a token from the ApiErrors requester or, when the requester
 * fails with a RetryableError flagged not retryable, runs the operation with an empty token. A
 * failure then goes through retryOrFail, which may run the private fetch once more. A response
 * whose data lacks the expected part becomes an error. fetchHeroSection also publishes each
 * product it loads to productUpdates, which observeProductUpdates filters by store and chain.
 */
package ads.taxonomy

import adselection.adFragment
import adselection.adSelection
import taxonomyselection.responseSelection
import app.model.taxonomyFragments
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import app.product.Section
import io.reactivex.Single
import ads.graphql.mapper.HeroAdsMapper
import app.graphql.Argument
import app.graphql.Directive
import app.graphql.Field2
import app.graphql.FragmentDefinition
import app.graphql.FragmentDefinition2
import app.graphql.FragmentSpread
import app.graphql.QueryOperation
import app.graphql.TypeRef
import app.graphql.VariableDefinition
import app.network2.ServiceFactory
import app.product.Catalog
import app.product.HeroSection
import app.product.filter.MatchQueries
import app.product.filter.ProductFilterInput
import app.products.ProductsApi
import app.products.pricetag.ProductCategoryContent
import app.taxonomy.TaxonomyTree
import app.taxonomy4.TaxonomyApi
import auth2.ApiErrors
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryData
import fields.FieldFactory
import images.ImageDensityVariables
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mappers.ProductMappers
import product.search.ProductSearchResultWrapper
import product.search.ProductSearchResultWrapperImpl
import product.search.ProductUpdate
import product.search.ProductUpdateImpl
import product.search.ServiceException
import product.search.ServiceLookupException
import requests.GraphqlRequests
import session.CachingStrategy
import java.util.UUID

/**
 * The product repository. So far it holds the query side it runs on, which ProductGraphqlRepository
 * implements over the GraphQL API.
 */
class ProductRepositoryImpl internal constructor(
    private val authorizedRequester: ApiErrors,
    private val productQueryApi: ProductQueryApi,
    private val imageDensity: String,
    private val session: ServiceFactory,
    private val taxonomyDataSource: TaxonomyApi,
    private val taxonomyCache: TaxonomyApi.RemoteTaxonomySource,
    private val authorizer: (String, String?) -> String,
) : ProductsApi {
    /**
     * Every product detail this repository loads, for observeProductUpdates.
     */
    private val productUpdates = PublishSubject.create<ProductUpdate>()

    /**
     * One product by id with the hero ads around it. A retryable error without a cause repeats the
     * fetch once for the user id and base URL it carries; any other error fails with its cause.
     */
    override fun fetchHeroSection(
        userId: String,
        storeId: Int?,
        productId: String,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        cookie: String
    ): Single<HeroSection> =
        fetchProductById(userId, null, storeId, productId, adsSiteId, adsNetworkId, adsScreenName, cookie)
            .onErrorResumeNext { t: Throwable ->
                retryOrFail(t) { retryUserId, baseUrl ->
                    fetchProductById(retryUserId, baseUrl, storeId, productId, adsSiteId, adsNetworkId, adsScreenName, cookie)
                }
            }
            .doOnSuccess { productUpdates.onNext(ProductUpdateImpl(userId, adsSiteId, storeId, it)) }

    /**
     * Only the token, the third value authorized hands over, is used; the first two are ignored.
     * The product id goes into the API's categoryId parameter, a null storeId becomes an empty
     * string, and no extra headers are sent. On the first attempt from fetchHeroSection, userId is
     * the caller's and baseUrl is null; a retry passes the values taken from the error.
     */
    private fun fetchProductById(
        userId: String?,
        baseUrl: String?,
        storeId: Int?,
        productId: String,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        cookie: String
    ): Single<HeroSection> =
        authorized(userId, baseUrl) { _: String, _: String, token: String ->
            productQueryApi.fetchProducts(adsScreenName, token, productId, storeId?.toString().orEmpty(),
                adsSiteId, adsNetworkId, cookie, emptyList())
        }.flatMap { response ->
            // A response without the product carries no detail about the cause.
            val data = response.data
            // Success needs productById in the data, and the whole data object is emitted as the
            // HeroSection. Null data or a missing product fails with a bare Exception. Since that
            // is not a RetryableError, retryOrFail passes it on unchanged and no retry happens.
            if (data?.productById == null) Single.error(Exception()) else Single.just<HeroSection>(data)
        }

    /**
     * One product by barcode with the hero ads around it; error code 2100 means no product has the
     * barcode.
     */
    override fun fetchStoreHeroSection(
        storeId: Int?,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        barcode: String
    ): Single<HeroSection> =
        fetchProductByBarcode(null, null, storeId, adsSiteId, adsNetworkId, adsScreenName, barcode)
            .onErrorResumeNext { t: Throwable ->
                retryOrFail(t) { retryUserId, baseUrl ->
                    fetchProductByBarcode(retryUserId, baseUrl, storeId, adsSiteId, adsNetworkId, adsScreenName, barcode)
                }
            }

    /**
     * Same shape as fetchProductById but keyed by barcode. The cookie is always an empty string,
     * the store number stays an Int that may be null, and prefetchFacetFragments is false. The
     * first attempt from fetchStoreHeroSection passes a null user id and base URL, so the
     * requester alone decides the token.
     */
    private fun fetchProductByBarcode(
        userId: String?,
        baseUrl: String?,
        storeId: Int?,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        barcode: String
    ): Single<HeroSection> =
        authorized(userId, baseUrl) { _: String, _: String, token: String ->
            productQueryApi.fetchProductsByBarcode(adsScreenName, token, adsSiteId, adsNetworkId, "", barcode,
                storeId, false, emptyList())
        }.flatMap { response ->
            val data = response.data
            if (data?.productByBarcode == null) {
                // A missing product is classed by the response's error list. Any entry whose
                // extensions map holds errorCode "2100" as a string counts as not found, and a
                // null list counts as empty. For example, errors [{extensions: {errorCode:
                // "2100"}}] lead to ServiceLookupException, while errors [] lead to a bare
                // Exception.
                val notFound = response.errors.orEmpty().any { it.extensions?.get("errorCode") == "2100" }
                // The not-found case carries the barcode and the code 2, so callers can tell it
                // apart from other failures.
                Single.error(if (notFound) ServiceLookupException(barcode, Exception(), 2) else Exception())
            } else {
                // The full data object becomes the HeroSection, as in fetchProductById.
                Single.just<HeroSection>(data)
            }
        }

    /**
     * Searches the store's products. An empty answer fails with a ServiceException naming the query.
     * The navigator hands the ad network id first, then the site id.
     */
    override fun fetchSearchResults(
        adsNetworkId: String,
        adsSiteId: String,
        adsScreenName: String,
        storeId: Int?,
        limit: Int,
        offset: Int,
        searchTerm: String,
        mixAndMatchId: String?,
        fieldFacets: List<Section>,
        sortBy: String?
    ): Single<ProductSearchResultWrapper> {
        // The request id is made once per call, before the first attempt. The retry therefore
        // sends the same id in the X-PrestoQ-API-RequestId header and in the result wrapper.
        val requestId = UUID.randomUUID().toString()
        // Arguments are passed by meaning into fetchSearch's site-then-network order, the reverse
        // of this method's own parameter order.
        return fetchSearch(null, null, adsSiteId, adsNetworkId, adsScreenName, storeId, limit, offset, searchTerm,
            mixAndMatchId, fieldFacets, sortBy, requestId, listOf("X-PrestoQ-API-RequestId" to requestId))
            .onErrorResumeNext { t: Throwable ->
                retryOrFail(t) { retryUserId, baseUrl ->
                    fetchSearch(retryUserId, baseUrl, adsSiteId, adsNetworkId, adsScreenName, storeId, limit, offset,
                        searchTerm, mixAndMatchId, fieldFacets, sortBy, requestId,
                        listOf("X-PrestoQ-API-RequestId" to requestId))
                }
            }
    }

    /**
     * The search takes no token: authorized still consults the requester, whose failure can
     * trigger the retry, but all three values it hands over are ignored. The cookie is sent as an
     * empty string. searchTerm may be null here, and it is then sent as null.
     */
    private fun fetchSearch(
        userId: String?,
        baseUrl: String?,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        storeId: Int?,
        limit: Int,
        offset: Int,
        searchTerm: String?,
        mixAndMatchId: String?,
        fieldFacets: List<Section>,
        sortBy: String?,
        requestId: String,
        headers: List<Pair<String, String>>
    ): Single<ProductSearchResultWrapper> =
        authorized(userId, baseUrl) { _: String, _: String, _: String ->
            productQueryApi.searchProducts(adsScreenName, searchTerm, mixAndMatchId, fieldFacets, sortBy, storeId, offset,
                limit, adsSiteId, adsNetworkId, "", headers)
        }.flatMap { response ->
            val data = response.data
            // Only null data fails. A data object holding no products still succeeds.
            if (data == null) {
                // The exception names the search term, or "" when the term is null, and wraps an
                // Exception built from response.error.
                Single.error(ServiceException(searchTerm.orEmpty(), Exception(response.error)))
            } else {
                // The wrapper keeps the request id, term, mix-and-match id and store id alongside
                // the data, so a page can be matched to the request that produced it.
                Single.just<ProductSearchResultWrapper>(
                    ProductSearchResultWrapperImpl(requestId, searchTerm, mixAndMatchId, data, storeId))
            }
        }

    /**
     * The product details this repository loads for the store and chain, as they arrive.
     */
    override fun observeProductUpdates(
        storeId: Int?,
        chainId: String,
        minHitsPerFetch: Int,
        maxItemsPerFetch: Int
    ): Observable<ProductUpdate> =
        productUpdates.filter { it.storeId == storeId && it.chainId == chainId }

    /**
     * A merchandized category: its hero ads, subcategories, navigation options and, for templates
     * that show products, a page of the products under the node. The taxonomy tree comes from the
     * cache, or on a miss from the network (then cached), as the product menu's; a failed load only
     * counts when no template is given or the template is an item list.
     */
    override fun fetchProductCategory(
        baseUrl: String?,
        userId: String,
        chainId: String,
        adsSiteId: String,
        adsNetworkId: String,
        taxonomyNodeId: String,
        taxonomyId: String,
        renderingTemplate: String?,
        categoryPreviewHeroAdPosition: String,
        forceReload: Boolean,
        limit: Int,
        offset: Int,
        sortBy: String?,
        storeId: Int?,
        fieldFacets: List<Section>
    ): Single<Catalog> =
        fetchMerchandizedCategory(baseUrl, userId, chainId, adsSiteId, adsNetworkId, taxonomyNodeId, taxonomyId,
            renderingTemplate, limit, offset, sortBy, storeId, fieldFacets)
            .onErrorResumeNext { t: Throwable ->
                retryOrFail(t) { retryUserId, retryBaseUrl ->
                    fetchMerchandizedCategory(retryBaseUrl, retryUserId, chainId, adsSiteId, adsNetworkId, taxonomyNodeId,
                        taxonomyId, renderingTemplate, limit, offset, sortBy, storeId, fieldFacets)
                }
            }

    /**
     * Loads the taxonomy tree first, cache first. Its success or failure is turned into a Result
     * so that a failed tree load does not end the chain before the template decides whether the
     * failure matters. The category query then runs with the tree, or with null when the tree
     * failed.
     */
    private fun fetchMerchandizedCategory(
        baseUrl: String?,
        userId: String,
        chainId: String,
        adsSiteId: String,
        adsNetworkId: String,
        taxonomyNodeId: String,
        taxonomyId: String,
        renderingTemplate: String?,
        limit: Int,
        offset: Int,
        sortBy: String?,
        storeId: Int?,
        fieldFacets: List<Section>
    ): Single<Catalog> =
        taxonomyDataSource.fetchTaxonomyNodes(userId, chainId, taxonomyId, CachingStrategy.Defaults.CACHE_FIRST, baseUrl)
            .map { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
            .flatMap { loaded ->
                val tree = loaded.getOrNull()
                // A tree failure is fatal only when no template was given or the template is
                // "itemList". For example, with renderingTemplate "grid" and a failed tree, error
                // stays null and the query runs with a null tree, so it asks the server for the
                // taxonomy instead.
                val error = if (renderingTemplate != null && renderingTemplate != "itemList") null else loaded.exceptionOrNull()
                // A template passed in wins. Otherwise the template comes from the cached node,
                // and it is null when the tree failed or lacks the node.
                val template = renderingTemplate ?: tree?.findNodeById(taxonomyNodeId)?.renderingTemplate
                if (error != null) {
                    // The tree's error reaches fetchProductCategory's retryOrFail like any query
                    // error, so a retryable one can rerun the whole load, tree included.
                    Single.error(error)
                } else {
                    // The values authorized hands over are ignored. The screen name the query goes
                    // out under is whatever authorizer returns for the node id and the resolved
                    // template.
                    authorized(userId, baseUrl) { _: String, _: String, _: String ->
                        queryMerchandizedCategory(adsSiteId, adsNetworkId, authorizer(taxonomyNodeId, template),
                            taxonomyNodeId, taxonomyId, template, limit, offset, sortBy, storeId, fieldFacets, tree)
                    }
                }
            }

    /**
     * Assembles the MerchandizedCategory operation from the selections, variable definitions,
     * fragment definitions and fixed variables, runs it, and maps the answer to a Catalog. The
     * include directives on previewCategories and products take opposite values of showsProducts,
     * so the server returns the product page or the preview rows, not both.
     */
    private fun queryMerchandizedCategory(
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        taxonomyNodeId: String,
        taxonomyId: String,
        template: String?,
        limit: Int,
        offset: Int,
        sortBy: String?,
        storeId: Int?,
        fieldFacets: List<Section>,
        tree: TaxonomyTree?
    ): Single<Catalog> {
        val fields = Field2.FieldFactory
        // Item lists and templates without one show the products of the node's product nodes.
        val showsProducts = template == null || template == "itemList"
        // The product match is limited to whatever collectDescendants returns for the node in the
        // cached tree. The list is empty when no tree is cached or when the template shows no
        // product list.
        val productNodeIds = if (showsProducts) tree?.collectDescendants(taxonomyNodeId)?.map { it.id }.orEmpty() else emptyList()
        // Builds an include directive whose "if" argument is the Boolean written as the string
        // "true" or "false". It is used on the taxonomy selection only when no tree is cached.
        val include = { on: Boolean -> listOf<Directive>(Directive.Data("include", listOf(Argument.stringArgument("if", on.toString())))) }
        val selections = listOf(
            // The category's hero ads, placed by the screen and the category, as the decompiled mapper's buildAdsField.
            fields.adSelection(adsScreenName, taxonomyNodeId),
            fields.adFragment(adsScreenName, taxonomyNodeId),
            // Without a cached tree the query asks for the taxonomy too, so the page can name its nodes.
            fields.responseSelection(include(tree == null), taxonomyId),
            fields.create(
                arguments = listOf(Argument.formattedStringArgument("id", taxonomyNodeId)),
                name = "browseSubcategories",
            ),
            fields.create(
                arguments = listOf(Argument.formattedStringArgument("id", taxonomyNodeId)),
                name = "navOptionsCategories",
            ),
            // Pages that show no product list show a preview row of products per subcategory.
            fields.create(
                arguments = listOf(Argument.formattedStringArgument("id", taxonomyNodeId)),
                name = "previewCategories",
                directives = include(!showsProducts),
                selectionSet = listOf(
                    fields.typenameField(),
                    fields.ofName("categoryId"),
                    fields.create(name = "ads", selectionSet = listOf(fields.typenameField())),
                    fields.create(
                        name = "items",
                        selectionSet = listOf(fields.typenameField(), FragmentSpread.FragmentSpreadFactory.create("productSummaryFragment")),
                    ),
                ),
            ),
            fields.create(
                arguments = listOfNotNull(
                    MatchQueries.buildMatchQuery(Argument.ArgumentFactory,
                        ProductFilterInput(null, fieldFacets, null, null, productNodeIds)),
                    Argument.intArgument("limit", limit),
                    Argument.intArgument("offset", offset),
                    sortBy?.let { Argument.stringArgument("sortBy", it) },
                    storeId?.let { MatchQueries.storeIdParam(Argument.ArgumentFactory, it) },
                    Argument.formattedStringArgument("taxonomyId", taxonomyId),
                ),
                name = "products",
                directives = include(showsProducts),
                selectionSet = listOf(
                    fields.typenameField(),
                    fields.ofName("cookie"),
                    fields.ofName("count"),
                    fields.create(
                        name = "products",
                        selectionSet = listOf(fields.typenameField(), FragmentSpread.FragmentSpreadFactory.create("productSummaryFragment")),
                    ),
                    fields.create(
                        name = "fieldFacets",
                        selectionSet = listOf(
                            fields.ofName("displayName"),
                            fields.create(name = "entries", selectionSet = listOf(fields.ofName("count"), fields.ofName("entry"))),
                            fields.ofName("field"),
                        ),
                    ),
                ),
            ),
        )
        // The common product variables with both flags false, plus the desiredDensity definition.
        // The value of desiredDensity is imageDensity, given in the variables map below.
        val variableDefinitions = ProductMappers.commonVariables(VariableDefinition.VariableFactory, false, false) +
            ImageDensityVariables.desiredDensity(VariableDefinition.VariableFactory)
        // The operation name goes through the GraphQL name check before the request is built.
        FragmentDefinition2.validateName("MerchandizedCategory")
        // The three fragment lists can share names, and distinctBy keeps the first definition for
        // each name so the document defines no fragment twice. The site and network ids are sent
        // as variables, and adCapabilityPackId is fixed.
        val request = GraphqlRequests.create(
            QueryOperation.Data(null, "MerchandizedCategory", selections, variableDefinitions),
            (FieldFactory.productMatchFragments(FragmentDefinition.FragmentDefinitionFactory) +
                FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory) +
                FragmentDefinition.taxonomyFragments()).distinctBy { it.name },
            mapOf(
                "siteId" to adsSiteId,
                "networkId" to adsNetworkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "desiredDensity" to imageDensity,
            ),
        )
        // A fresh API is created per call for the session and screen name. The last argument is
        // the first dash-separated group of a new UUID; for example "3f2a9c1e-…" gives "3f2a9c1e".
        return ProductMappers.createApi(session, adsScreenName)
            .queryMerchandizedProductCategory(request, emptyMap(), UUID.randomUUID().toString().split("-")[0])
            .flatMap { response ->
                val data = response.data
                // Null data fails with an Exception built from response.error. Otherwise node ids
                // are resolved against the cached tree or, when none was cached, the taxonomy this
                // query asked for. The Catalog's sortOrder is the template the query used.
                if (data == null) Single.error(Exception(response.error)) else Single.just(toCatalog(data, taxonomyNodeId, tree ?: data.taxonomy, template))
            }
    }

    /** The catalog's rendering template (its sortOrder) is the one it was loaded with. */
    private fun toCatalog(data: GraphqlMerchandizedProductCategoryData, taxonomyNodeId: String, tree: TaxonomyTree?, template: String?): Catalog =
        ProductCategoryContent(
            HeroAdsMapper.map(data.heroTopAd, data.heroBottomAd),
            data.navOptionsCategoryIds.orEmpty().mapNotNull { tree?.findNodeById(it) },
            data.previewCategories.orEmpty().map { CategoryPreviewSection(it, tree?.findNodeById(it.taxonomyNodeId)) },
            tree?.findNodeById(taxonomyNodeId),
            data.browseSubcategoryIds.orEmpty().mapNotNull { tree?.findNodeById(it) },
            data.products?.products.orEmpty(),
            data,
        ).let { content -> object : Catalog by content { override val sortOrder = template } }

    /**
     * The operation with the session's token; a user id that gets no token (the requester's error
     * flagged not retryable, as the anonymous session's) runs it without one, as the taxonomy does.
     */
    private fun <T> authorized(userId: String?, baseUrl: String?, operation: (String, String, String) -> Single<T>): Single<T> =
        authorizedRequester.wrapAuthorizedOperation(userId, baseUrl, operation).onErrorResumeNext { t: Throwable ->
            if (t is ApiErrors.RetryableError && !t.isRetryable) operation(t.errorCode, t.errorMessage, "") else Single.error(t)
        }

    /**
     * A retryable error without a cause runs the request again for the user id and base URL it
     * carries; a retryable error with a cause fails with that cause, any other error as it is.
     */
    private fun <T> retryOrFail(t: Throwable, retry: (String, String) -> Single<T>): Single<T> = when {
        // The error's errorCode and errorMessage fill the retry's user id and base URL parameters.
        // The retry's result is returned directly rather than going through retryOrFail again, so
        // each call retries at most once.
        t is ApiErrors.RetryableError && !t.hasCause() -> retry(t.errorCode, t.errorMessage)
        // With a cause, the cause is surfaced instead of the RetryableError, and there is no
        // retry.
        t is ApiErrors.RetryableError -> Single.error(t.cause ?: t)
        else -> Single.error(t)
    }



    /**
     * The product queries: one product with its mix-and-match products, one product, a product by
     * barcode and the product search. Each answers the raw GraphQL response; the token and the caller name identify the
     * caller, the site and network ids pick the ads.
     */
    interface ProductQueryApi {
        /**
         * Takes a category id and a mix-and-match id and pages with offset and limit. Like the
         * other three methods, it takes the caller name first and a list of extra header pairs
         * last.
         */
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

        /**
         * fetchProductById passes the product id into categoryId, the store id as a string that
         * may be empty, and no headers.
         */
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

        /**
         * The store number stays an Int that may be null here, unlike fetchProducts' string store
         * id.
         */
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

        /**
         * Unlike the other three methods, this one takes no auth token. fieldFilters receives the
         * facet sections the caller passes through, and the extra headers carry the request id.
         */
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
