/*
 * Starts product requests for the product screens and reports their progress as SessionState
 * values on one shared subject, exposed as updates. Each send method requires some arguments
 * through !!, collects its inputs into an extras map, fetches from ProductsApi, saves the answer
 * through one of the injected stores or repositories, and passes the resulting Completable, a
 * fixed code and the extras to emitSessionEvents on that subject. Every method subscribes at once
 * with loggingObserver and returns nothing, so callers see outcomes only through updates.
 * lastSearchQuery is the only state kept between calls, and only sendFilterSort uses it.
 */
package app.products

import analytics.hooks.KeyValueStore
import app.product.Catalog as ProductCategory
import app.product.Section
import logging.Logger2
import product.search.ProductSearchResultWrapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.BiFunction
import app.rx.loggingObserver
import session.SessionState
import events.emitSessionEvents

internal class ProductsNavigator(
  private val api: ProductsApi,
  private val apiBuilder: ProductsApi.ProductSessionApi,
  private val sessionPrefs: ProductSearchResultStore,
  private val anonymousPrefs: ProductFilterChangeRepository,
  private val sessionContextSource: ProductFilterController,
  private val eventLogger: ProductFilterRepository,
  keyValueStore: KeyValueStore<Boolean>
) : ProductFilterSortSink {

  /**
   * A PublishSubject delivers only states pushed after a subscriber joins, so a consumer of
   * updates must subscribe before a send call to see that call's states.
   */
  private val resultSubject: PublishSubject<SessionState> = PublishSubject.create()

  override val updates: Observable<SessionState>
    get() = resultSubject

  /** The search term sent last: an answer for another term, come late, is not saved over its results. */
  @Volatile private var lastSearchQuery: String? = null

  override fun sendFilterChange(
    userId: String?,
    chainId: String?,
    storeNumber: Int?,
    v4: String?,
    eventScreenName: String?,
    category: String?,
    productId: String?,
    eventAction: String?,
    eventExtras: Map<String, Any>
  ) {
    // A null in any of these throws NullPointerException before any request starts; storeNumber
    // and eventAction may be null here.
    userId!!; chainId!!; v4!!; eventScreenName!!; category!!; productId!!
    val _data: MutableMap<String, Any> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_ID" to productId)
    // The store number enters the extras only when known, so consumers cannot count on that key.
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    // Map plus lets _data win on a shared key: if eventExtras holds extra_user_id to "a" and
    // userId is "b", the extras carry "b".
    val extras = eventExtras + _data
    // The product screens send no ad cookie (null); the query then passes an empty one.
    val detailApi = api.fetchHeroSection(userId, storeNumber, productId, eventScreenName,
        v4, category, eventAction.orEmpty())
    // Saves the fetched hero section, and only after that save completes pushes one more state
    // onto the subject, holding the extras plus the ready flag set to true, besides whatever
    // emitSessionEvents sends for code 81000.
    val sessionSingle = detailApi.flatMapCompletable { apiBuilder.storeHeroSection(userId, chainId,
        storeNumber, it).doOnComplete { resultSubject.onNext(SessionState(false, 81000, null,
        extras + ("com.caltano.feature.products.data.EXTRA_PRODUCT_PRODUCT_READY" to true))) } }
    sessionSingle.emitSessionEvents(resultSubject, 81000, extras)
        .subscribe(loggingObserver())
  }

  override fun sendFilterUpdate(
    userId: String?,
    chainId: String?,
    enableTaxonomyCache: Boolean,
    eventScreenName: String?,
    category: String?,
    eventAction: String?,
    taxonomyId: String?,
    taxonomyNodeId: String?,
    v4: String?,
    storeNumber: Int?,
    limit: Int,
    sections: List<Section>?,
    eventExtras: Map<String, Any>
  ) {
    // Here eventAction, taxonomyId and taxonomyNodeId are required as well, while v4 and
    // storeNumber may be null.
    userId!!; chainId!!; eventScreenName!!; category!!; eventAction!!; taxonomyId!!; taxonomyNodeId!!
    val _data: MutableMap<String, Any> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_TAXONOMY_ID" to taxonomyId,
        "com.caltano.feature.products.data.EXTRA_TAXONOMY_NODE_ID" to taxonomyNodeId,
        "com.caltano.feature.products.data.EXTRA_ENABLE_TAXONOMY_CACHE" to enableTaxonomyCache,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_LIMIT" to limit)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    val extras = eventExtras + _data
    val originalSingle = api.fetchProductCategory(null, userId, chainId, eventScreenName,
        category, taxonomyNodeId, taxonomyId, v4, eventAction, enableTaxonomyCache, limit, 0, null, storeNumber,
        sections.orEmpty())
    // Fetches the catalog and this node's saved filters together; a failed filter lookup turns
    // into an empty list, so only a catalog failure fails the pair.
    val deviceTypeSingle = Single.zip(originalSingle,
        sessionContextSource.getAvailableFilters(userId, chainId, taxonomyNodeId).onErrorReturnItem(emptyList()),
        BiFunction { catalog: ProductCategory, filters: List<Section>? -> Pair(catalog, filters) })
    // When no filters are saved for this node (null or empty list), the catalog's sections are
    // saved as its available filters.
    val chainSpec = deviceTypeSingle.doOnSuccess { (catalog, filters) -> if (filters.isNullOrEmpty())
        sessionContextSource.saveAvailableFilters(userId, chainId, taxonomyNodeId, catalog.sections) }
    // Errors reaching this point are logged before the Completable fails. With no caller sections
    // the catalog is stored as the node's category; with any, for example one Section, it is saved
    // as a filter-sort request instead.
    val mapped = chainSpec.doOnError { Logger2.logError(it, null) }.flatMapCompletable { (catalog, _) ->
        (if (sections.isNullOrEmpty()) apiBuilder.storeCategory(userId, chainId, taxonomyNodeId, catalog)
        else eventLogger.saveFilterSortRequest(userId, chainId, taxonomyNodeId, catalog)) }
    mapped.emitSessionEvents(resultSubject, 81001, extras).subscribe(loggingObserver())
  }

  override fun sendFilterClear(
    userId: String?,
    chainId: String?,
    storeNumber: Int?,
    v4: String?,
    eventScreenName: String?,
    category: String?,
    barcode: String?,
    eventExtras: Map<String, Any>
  ) {
    // barcode is required here, while storeNumber may be null even though it is the first argument
    // of the store lookup.
    userId!!; chainId!!; v4!!; eventScreenName!!; category!!; barcode!!
    val _data: MutableMap<String, Any> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_BARCODE" to barcode)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    val extras = eventExtras + _data
    val deviceSingle = api.fetchStoreHeroSection(storeNumber, eventScreenName, v4,
        category, barcode)
    // Saves the fetched section through anonymousPrefs for this user, chain and store; only
    // completion or failure of that save goes on to emitSessionEvents with code 81003.
    val mapped = deviceSingle.flatMapCompletable { anonymousPrefs.saveChange(userId, chainId,
        storeNumber, it) }
    mapped.emitSessionEvents(resultSubject, 81003, extras)
        .subscribe(loggingObserver())
  }

  override fun sendFilterSort(
    userId: String?,
    chainId: String?,
    v4: String?,
    eventScreenName: String?,
    category: String?,
    searchQuery: String?,
    mixAndMatchId: String?,
    storeNumber: Int?,
    offset: Int,
    limit: Int,
    sort: String?,
    sections: List<Section>?,
    eventExtras: Map<String, Any>
  ) {
    userId!!; chainId!!; v4!!; eventScreenName!!; category!!; searchQuery!!
    // Written before the request starts, so that an answer for an earlier term can be recognised
    // in doOnSuccess below.
    lastSearchQuery = searchQuery
    val _data: MutableMap<String, Any> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_OFFSET" to offset,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_LIMIT" to limit,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_SEARCH_QUERY" to searchQuery)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    // Mix-and-match id and sort enter the extras only when given, but both are passed to the
    // search either way, possibly as null.
    if (mixAndMatchId != null) _data["com.caltano.feature.products.data.EXTRA_MIX_AND_MATCH_ID"] = mixAndMatchId
    if (sort != null) _data["com.caltano.feature.products.data.EXTRA_PRODUCT_SORT"] = sort
    val extras = eventExtras + _data.toMap()
    val deviceSearchSingle = api.fetchSearchResults(v4, eventScreenName, category, storeNumber,
        limit, offset, searchQuery, mixAndMatchId, sections.orEmpty(),
        sort)
    // Saved filters are looked up by the search term in place of a taxonomy node id; a lookup
    // error becomes an empty list, as in sendFilterUpdate.
    val storedValueSingle = sessionContextSource.getAvailableFilters(userId, chainId, searchQuery)
        .onErrorReturnItem(emptyList())
    val merged = Single.zip(deviceSearchSingle, storedValueSingle,
        BiFunction { result: ProductSearchResultWrapper, filters: List<Section>? -> Pair(result, filters) })
    // Example: calls for "milk" then "milk 2%" leave lastSearchQuery at "milk 2%"; if the "milk"
    // answer arrives last its results are not saved, yet its groups are still saved as filters for
    // "milk" when none are stored.
    val sectionConsumer = merged.doOnSuccess { (result, filters) -> if (searchQuery == lastSearchQuery) sessionPrefs.saveSearchResult(userId, chainId, result)
        if (filters.isNullOrEmpty()) sessionContextSource.saveAvailableFilters(userId, chainId, searchQuery, result.groups) }
    // ignoreElement drops the pair, so only completion or an error reaches emitSessionEvents with
    // code 81002.
    sectionConsumer.ignoreElement().emitSessionEvents(resultSubject, 81002, extras).subscribe(loggingObserver())
  }
}
