package app.products

import ads.taxonomy.ProductDetailChain
import analytics.hooks.KeyValueStore
import app.product.Section
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import loyalty.data2.TaxonomySectionConsumer
import products.combine.SearchResultsCombiner
import products.combine.TaxonomyResultsCombiner
import app.rx.loggingObserver
import session.SessionState
import tracking.emitTo

/**
 * Turns product, taxonomy, barcode and search requests into SessionState values pushed to one
 * shared subject, tagging each with its own code (81000 to 81003) and an extras map.
 */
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
   * A PublishSubject keeps no history, so subscribers only see results emitted after they
   * subscribe.
   */
  private val resultSubject: PublishSubject<SessionState> = PublishSubject.create()

  override val updates: Observable<SessionState>
    get() = resultSubject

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
    // A null user or chain id is still stored as a null entry, while a null store number is left
    // out altogether.
    val _data: MutableMap<String, Any?> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_ID" to productId)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    // On a key clash, the entries in _data override the caller's eventExtras because they are on
    // the right of the plus.
    val extras = eventExtras + _data
    val detailApi = api.productDetails(userId, storeNumber, productId, eventScreenName,
        v4, category, eventAction)
    // The detail response runs through ProductDetailChain before ProductDetailMapper, so the
    // mapper only sees what that chain yields.
    val callChain = detailApi.flatMap(ProductDetailChain(eventAction, this@ProductsNavigator, userId, chainId,
        storeNumber, extras, productId))
    val sessionSingle = callChain.map(ProductDetailMapper(this@ProductsNavigator, userId, chainId,
        storeNumber, 1))
    // The result goes out under code 81000; the subscription here only logs, and nothing is
    // returned to the caller to dispose.
    sessionSingle.emitTo(resultSubject, 81000, extras).ignoreElement()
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
    val _data: MutableMap<String, Any?> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_TAXONOMY_ID" to taxonomyId,
        "com.caltano.feature.products.data.EXTRA_TAXONOMY_NODE_ID" to taxonomyNodeId,
        "com.caltano.feature.products.data.EXTRA_ENABLE_TAXONOMY_CACHE" to enableTaxonomyCache,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_LIMIT" to limit)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    val extras = eventExtras + _data
    // Offset is fixed at 0 here, so this path always loads the first page of up to limit items.
    val originalSingle = api.taxonomyProducts(null, userId, chainId, eventScreenName,
        category, taxonomyNodeId, taxonomyId, v4, eventAction, enableTaxonomyCache, limit, 0, null, storeNumber,
        sections)
    // A failed match lookup becomes an empty list, so zip still completes and only a failure of
    // the taxonomy call ends the stream with an error.
    val deviceTypeSingle = Single.zip(originalSingle,
        sessionContextSource.findMatches(userId, chainId, taxonomyNodeId).onErrorReturnItem(emptyList()),
        TaxonomyResultsCombiner)
    val chainSpec = deviceTypeSingle.doOnSuccess(ChainSearchConsumer(this@ProductsNavigator, userId, chainId,
        taxonomyNodeId, 1))
    // Errors are logged here and then still travel on to emitTo under code 81001.
    val mapped = chainSpec.doOnError(IdentityRxMapper.errorLogger)
        .map(TaxonomySectionConsumer(sections, this@ProductsNavigator, userId, chainId, taxonomyNodeId))
    mapped.emitTo(resultSubject, 81001, extras).subscribe(loggingObserver())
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
    val _data: MutableMap<String, Any?> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_BARCODE" to barcode)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    val extras = eventExtras + _data
    val deviceSingle = api.productByBarcode(storeNumber, v4, eventScreenName,
        category, barcode)
    // Passes 0 where the detail path passes 1, so the mapper can tell a barcode lookup from a
    // product id lookup.
    val mapped = deviceSingle.map(ProductDetailMapper(this@ProductsNavigator, userId, chainId,
        storeNumber, 0))
    mapped.emitTo(resultSubject, 81003, extras).ignoreElement()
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
    val _data: MutableMap<String, Any?> = mutableMapOf("extra_user_id" to userId,
        "extra_chain_id" to chainId, "com.caltano.feature.products.data.EXTRA_PRODUCT_OFFSET" to offset,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_LIMIT" to limit,
        "com.caltano.feature.products.data.EXTRA_PRODUCT_SEARCH_QUERY" to searchQuery)
    if (storeNumber != null) _data["com.caltano.feature.products.data.EXTRA_STORE_NUMBER"] = storeNumber
    if (mixAndMatchId != null) _data["com.caltano.feature.products.data.EXTRA_MIX_AND_MATCH_ID"] = mixAndMatchId
    if (sort != null) _data["com.caltano.feature.products.data.EXTRA_PRODUCT_SORT"] = sort
    // toMap takes a read-only copy of _data before merging, and the same key precedence as the
    // other calls applies.
    val extras = eventExtras + _data.toMap()
    val deviceSearchSingle = api.searchProducts(v4, eventScreenName, category, storeNumber,
        limit, offset, searchQuery, mixAndMatchId, sections,
        sort)
    // A failed search-history lookup becomes an empty list, so it never fails the combined search.
    val storedValueSingle = sessionContextSource.findMatches(userId, chainId, searchQuery)
        .onErrorReturnItem(emptyList())
    val merged = Single.zip(deviceSearchSingle, storedValueSingle, SearchResultsCombiner)
    val sectionConsumer = merged.doOnSuccess(ChainSearchConsumer(this@ProductsNavigator, userId, chainId,
        searchQuery, 0))
    // ignoreElement drops the merged value, so only completion or an error reaches the subject
    // under 81002; results leave only through ChainSearchConsumer.
    sectionConsumer.ignoreElement().emitTo(resultSubject, 81002, extras).subscribe(loggingObserver())
  }
}
