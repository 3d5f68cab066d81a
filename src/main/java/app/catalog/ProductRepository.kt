package app.catalog

import android.content.Context
import androidx.datastore.rxjava2.RxDataStore
import androidx.datastore.rxjava2.RxDataStoreBuilder
import app.rx.defaultObserver
import logging.Logger2
import app.product.Catalog
import app.product.HeroSection as ProductVariant
import app.products.ProductAvailabilityApi
import app.products.ProductsApi
import product.search.CachedProductDetailResult
import product.search.CachedProductInfo
import product.search.MerchandizedProductCategoryInfoUpdate as ProductInfoUpdate
import product.search.CachedMerchandizedProductCategoryInfoImpl
import product.search.CachedProductDetailResultImpl
import product.search.MerchandizedProductCategoryInfoUpdateImpl
import product.search.ProductUpdateImpl
import product.search.ProductUpdate
import session.NotFoundException
import session.SessionInfo
import java.io.File
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The divider joins an account or unique id and an item key, so "acct" and "item" give
 * "acct-item"; a dash inside the id makes keys ambiguous.
 */
internal const val KEY_DIVIDER = "-"

/**
 * Suffix for the store file name, so maximumRetries 3 gives "3.proto".
 */
private const val APPEND_OPTIONS_AS_REQUIRED = ".proto"

/**
 * Loads product information and details through local stores.
 * @param context the Context to be used with the stores
 * @param sessionInfoChangeObservable Observable that emits SessionInfo changes
 */
internal class ProductRepository(
    context: Context,
    sessionInfoChangeObservable: Observable<SessionInfo>,
    val infoSerializer: ProductInfoSerializer,
    val detailsSerializer: ProductDetailsSerializer,
    val configSource: ProductAvailabilityApi,
    val syncConfig: ProductsApi.ExpiryCheck,
    val maximumRetries: Int
) : ProductsApi.ProductSessionApi {
    val appContext: Context = context.applicationContext
    /**
     * Holds one info store per cache key, keyed by cacheKey's account-and-item string.
     */
    val adCache = mutableMapOf<String, RxDataStore<CachedProductInfo>>()
    val detailsCache = mutableMapOf<String, RxDataStore<CachedProductDetailResult>>()

    val detailsSubject = PublishSubject.create<ProductUpdate>()
    override fun heroSectionUpdates(): Observable<ProductUpdate> = detailsSubject

    val infoSubject = PublishSubject.create<ProductInfoUpdate>()
    override fun categoryUpdates(): Observable<ProductInfoUpdate> = infoSubject

    /**
     * Both subscriptions start in the constructor and use the default observer, so they live as
     * long as this repository.
     */
    init {
        // React to session changes
        sessionInfoChangeObservable.distinctUntilChanged { info: SessionInfo -> cacheKey(info.userId, info.chainId) }
            .flatMapCompletable { session: SessionInfo ->
                // Evicts the stores of other users or files, then disposes each of them.
                SingleFromCallable { evict(session.userId, session.chainId, false).third }.subscribeOn(Schedulers.single())
                    .flatMapCompletable { evicted -> Observable.fromIterable(evicted).flatMapCompletable { Completable.fromAction { it.dispose() } } }
            }
            .subscribe(defaultObserver())
        // React to hierarchy changes
        configSource.availabilityChanges()
            .flatMapCompletable { change ->
                // Eviction runs in a callable and the file deletion follows it, so clearing only
                // starts once eviction has produced its result.
                SingleFromCallable { evict(change.userId, change.chainId, true) }
                    .flatMapCompletable { evicted -> deleteStores(evicted.first, evicted.second, evicted.third) }
                    .subscribeOn(Schedulers.single())
            }
            .subscribe(defaultObserver())
    }

    /**
     * Gets a cache key for this account and item key
     */
    fun cacheKey(uniqueId: String, itemKey: String) = "$uniqueId$KEY_DIVIDER$itemKey"

    /**
     * Removes info stores from adCache: with own, those of this user, chain and proto file, else
     * every other one. Matching detail stores are removed from detailsCache and disposed here.
     * Gives the key and file name that defined the match and the evicted info stores,
     * in the map's iteration order.
     */
    fun evict(userId: String, chainId: String, own: Boolean): Triple<String, String, Collection<RxDataStore<CachedProductInfo>>> {
        val cacheKey = cacheKey(userId, chainId) + KEY_DIVIDER
        val protoFileName = protoFileName()
        // Matches are collected first and removed after the loop, because removing during
        // iteration over the entries would break the iteration.
        val evicted = adCache.filter { (key, _) -> (key.startsWith(cacheKey) && key.endsWith(protoFileName)) == own }
        evicted.keys.forEach { adCache.remove(it) }
        val evictedDetails = detailsCache.filter { (key, _) -> (key.startsWith(cacheKey) && key.endsWith(protoFileName)) == own }
        evictedDetails.keys.forEach { detailsCache.remove(it) }
        evictedDetails.values.forEach { it.dispose() }
        return Triple(cacheKey, protoFileName, evicted.values)
    }

    /**
     * Disposes every evicted store first; the datastore files whose names match both prefix and
     * suffix are deleted only after all of them complete.
     */
    fun deleteStores(prefixToMatch: String, suffixToMatch: String, stores: Collection<RxDataStore<CachedProductInfo>>): Completable {
        // listFiles returns null when the directory is missing or unreadable: no files to delete.
        val files = File(appContext.filesDir, "datastore").listFiles().orEmpty()
        val deletions = files.filter { it.isFile && it.name.startsWith(prefixToMatch) && it.name.endsWith(suffixToMatch) }
            .map { file ->
                Completable.fromAction {
                    // A failed delete is logged with the file name and otherwise ignored.
                    if (!file.delete()) Logger2.log("could not delete product cache file", mapOf("filename" to file.name))
                }
            }
        return Observable.fromIterable(stores).flatMapCompletable { Completable.fromAction { it.dispose() } }
            .andThen(Completable.concat(deletions))
    }

    override fun storeCategory(
        accountId: String,
        id: String,
        itemKey: String,
        home: Catalog
    ): Completable {
        // The read is deferred onto the Schedulers.single() scheduler before the timestamp check runs.
        val observable = readInfo(accountId, id, itemKey)
        // The store update converts the catalog to its cached form on a background scheduler.
        val mapper = Function<RxDataStore<CachedProductInfo>, Completable> { dataStore ->
            CompletableFromSingle(dataStore.updateDataAsync { _ ->
                SingleFromCallable<CachedProductInfo> { toCached(home) }.subscribeOn(Schedulers.computation())
            })
        }
        val sourceHasher = SingleFlatMapCompletable(observable, mapper)

        // The callback carries the account, id and item key so a cancelled fetch can be tied back
        // to its cache entry.
        val callback = { infoSubject.onNext(MerchandizedProductCategoryInfoUpdateImpl(accountId, id, itemKey, home)) }

        return sourceHasher.doOnComplete(callback)
    }

    override fun loadCategory(
        accountId: String,
        id: String,
        itemKey: String
    ): Single<Catalog> {
        val observable = readInfo(accountId, id, itemKey)
        // Emits the stored Catalog, then passes it through the refresh mapper so a stale entry can
        // trigger a reload.
        val defaultDispatcher = SingleFlatMap(observable) { dataStore: RxDataStore<CachedProductInfo> -> dataStore.data().firstOrError() }
        val send = Function<CachedProductInfo, Single<Catalog>> { cached ->
            // A stale entry becomes a NotFoundException error, so callers treat an expired cache
            // the same as a missing one.
            if (syncConfig.isStillValid(OffsetDateTime.ofInstant(Instant.ofEpochMilli(cached.cacheDateUtc), ZoneOffset.UTC))) Single.just(cached)
            else Single.error(NotFoundException("expired cache", null))
        }
        return SingleFlatMap(defaultDispatcher, send)
    }

    /**
     * Gets the store file name
     */
    fun protoFileName() = "$maximumRetries$APPEND_OPTIONS_AS_REQUIRED"

    /**
     * Gets the data store for the local stored information
     */
    fun readInfo(
        accountId: String,
        v: String,
        itemKey: String
    ): Single<RxDataStore<CachedProductInfo>> = SingleDoOnError(
        SingleFromCallable { infoStore(accountId, v, itemKey) }.subscribeOn(Schedulers.single()),
        Consumer { Logger2.e(it, mapOf("itemKey" to itemKey)) }
    )

    /**
     * The country ISO code serves as the store id and the theme as the optional home id of the
     * details cache.
     */
    override fun storeHeroSection(
        accessToken: String,
        countryIsoCode: String,
        theme: Int?,
        variant: ProductVariant
    ): Completable {
        val info = readDetails(
            accessToken = accessToken,
            storeId = countryIsoCode,
            id = variant.product.id,
            homeId = theme
        )
        // The store update converts the hero section to its cached form on a background scheduler.
        val mapper = Function<RxDataStore<CachedProductDetailResult>, Completable> { dataStore ->
            CompletableFromSingle(dataStore.updateDataAsync { _ ->
                SingleFromCallable<CachedProductDetailResult> { toCached(variant) }.subscribeOn(Schedulers.computation())
            })
        }
        val deviceMapper = SingleFlatMapCompletable(info, mapper)

        val callback = { detailsSubject.onNext(ProductUpdateImpl(accessToken, countryIsoCode, theme, variant)) }

        return deviceMapper.doOnComplete(callback)
    }

    /**
     * Gets the data store for the local stored details
     */
    private fun readDetails(
        accessToken: String,
        storeId: String,
        id: String,
        homeId: Int?
    ): Single<RxDataStore<CachedProductDetailResult>> = SingleDoOnError(
        SingleFromCallable { detailsStore(accessToken, storeId, homeId, id) }.subscribeOn(Schedulers.single()),
        Consumer { Logger2.e(it, mapOf("productId" to id)) }
    )

    /**
     * The info store of one taxonomy node, built on first use and reused from adCache after that.
     */
    fun infoStore(userId: String, chainId: String, taxonomyNodeId: String): RxDataStore<CachedProductInfo> {
        // Every character outside letters, digits and underscore becomes '_', so "a/b c" turns
        // into "a_b_c" in the store key.
        val node = taxonomyNodeId.replace(Regex("[^a-zA-Z0-9_]"), "_")
        // Key layout: "<cacheKey>-<node>-merchandized-product-<protoFile>"; eviction matches on
        // this prefix and suffix.
        val storeKey = cacheKey(userId, chainId) + "-" + node + "-merchandized-product-" + protoFileName()
        return adCache.getOrPut(storeKey) { RxDataStoreBuilder(appContext, storeKey, infoSerializer).build() }
    }

    /**
     * The detail store of one product and variant, built on first use and reused after that.
     */
    fun detailsStore(userId: String, chainId: String, variantId: Int?, productId: String): RxDataStore<CachedProductDetailResult> {
        val product = productId.replace(Regex("[^a-zA-Z0-9_]"), "_")
        // A null variant appends the text "null", so "k-p1-null-product-f" is a distinct key from
        // any numbered variant.
        val storeKey = cacheKey(userId, chainId) + "-" + product + "-" + variantId + "-product-" + protoFileName()
        return detailsCache.getOrPut(storeKey) { RxDataStoreBuilder(appContext, storeKey, detailsSerializer).build() }
    }

    /**
     * The catalog as cached, with the current time so its age can be judged when it is read back.
     */
    fun toCached(catalog: Catalog): CachedProductInfo = CachedMerchandizedProductCategoryInfoImpl(
        catalog.items, catalog.header.orEmpty(), catalog.footer.orEmpty(), catalog.relatedNodes, System.currentTimeMillis(),
        catalog.categories, catalog.key, catalog.taxonomyNodes, catalog.products, catalog.sections, catalog.sortOrder
    )

    fun toCached(productDetail: ProductVariant): CachedProductDetailResult = CachedProductDetailResultImpl(
        productDetail.items, productDetail.header.orEmpty(), productDetail.footer.orEmpty(), productDetail.product, System.currentTimeMillis()
    )
}
