package app.catalog

import android.content.Context
import androidx.datastore.rxjava2.RxDataStore
import mappers.ComposerReaderMapper
import mappers.DetailsStoreMapper
import mappers.InfoStoreMapper
import observers.ObserverFactory
import app.product.Catalog
import product.ProductVariant
import app.products.ProductAvailabilityApi
import app.products.ProductsApi
import product.search.CachedProductDetailResult
import product.search.CachedProductInfo
import search.ProductInfoUpdate
import product.search.ProductUpdate
import selectors.KeySelectors
import session.SessionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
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
    val cachedInfo: ProductInfoSerializer,
    val cachedDetails: ProductDetailsSerializer,
    val configSource: ProductAvailabilityApi,
    val syncConfig: ProductsApi.ExpiryCheck,
    val maximumRetries: Int
) : ProductsApi.ProductSessionApi {
    val applicationContext: Context = context.applicationContext
    /**
     * Holds one info store per cache key, keyed by cacheKey's account-and-item string.
     */
    val getCached = mutableMapOf<String, RxDataStore<CachedProductInfo>>()
    val findCached = mutableMapOf<String, RxDataStore<CachedProductDetailResult>>()

    val updates = PublishSubject.create<ProductUpdate>()
    override val productUpdates: Observable<ProductUpdate>
        get() = updates

    val operations = PublishSubject.create<ProductInfoUpdate>()
    override val infoUpdates: Observable<ProductInfoUpdate>
        get() = operations

    /**
     * Both subscriptions start in the constructor and use the default observer, so they live as
     * long as this repository.
     */
    init {
        // React to session changes
        sessionInfoChangeObservable.distinctUntilChanged(KeySelectors.SESSION_KEY)
            .flatMapCompletable(CacheClearMapper(this, 0))
            .subscribe(ObserverFactory.defaultObserver())
        // React to hierarchy changes
        configSource.hierarchyChanges()
            .flatMapCompletable(RefreshMapperFrom(this, 0))
            .subscribe(ObserverFactory.defaultObserver())
    }

    /**
     * Gets a cache key for this account and item key
     */
    fun cacheKey(uniqueId: String, itemKey: String) = "$uniqueId$KEY_DIVIDER$itemKey"

    override fun fetchProductInfo(
        accountId: String,
        id: String,
        itemKey: String,
        home: Catalog
    ): Completable {
        // The read is deferred onto the Schedulers.single() scheduler before the timestamp check runs.
        val observable = readInfo(accountId, id, itemKey)
        val mapper = TimestampMapper(home, 0)
        val sourceHasher = SingleFlatMapCompletable(observable, mapper)

        // The callback carries the account, id and item key so a cancelled fetch can be tied back
        // to its cache entry.
        val callback = CancelledCallback(this, home, accountId, id, itemKey)

        return sourceHasher.doOnComplete(callback)
    }

    override fun observeProductInfo(
        accountId: String,
        id: String,
        itemKey: String
    ): Single<Catalog> {
        val observable = readInfo(accountId, id, itemKey)
        // Emits the stored Catalog, then passes it through the refresh mapper so a stale entry can
        // trigger a reload.
        val defaultDispatcher = SingleFlatMap(observable, ComposerReaderMapper.RENDER_LIST_TREE)
        val send = RefreshMapperFrom(this, 1)
        return SingleFlatMap(defaultDispatcher, send)
    }

    /**
     * Gets the store file name
     */
    fun fileName() = "$maximumRetries$APPEND_OPTIONS_AS_REQUIRED"

    /**
     * Gets the data store for the local stored information
     */
    fun readInfo(
        accountId: String,
        v: String,
        itemKey: String
    ): Single<RxDataStore<CachedProductInfo>> = SingleDoOnError(
        SingleFromCallable(InfoCallable(this, accountId, v, itemKey)).subscribeOn(Schedulers.single()),
        InfoStoreMapper.INSTANCE
    )

    /**
     * The country ISO code serves as the store id and the theme as the optional home id of the
     * details cache.
     */
    override fun fetchProductDetails(
        accessToken: String,
        countryIsoCode: String,
        theme: Int?,
        variant: ProductVariant
    ): Completable {
        val info = readDetails(
            accessToken = accessToken,
            storeId = countryIsoCode,
            id = variant.productDetail.id,
            homeId = theme
        )
        val mapper = NodeWriterMapper(variant, 0)
        val deviceMapper = SingleFlatMapCompletable(info, mapper)

        val callback = CancelledCallback(this, variant, accessToken, countryIsoCode, theme)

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
        SingleFromCallable(DetailsCallable(this, accessToken, storeId, homeId, id)).subscribeOn(Schedulers.single()),
        DetailsStoreMapper.INSTANCE
    )
}
