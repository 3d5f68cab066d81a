package app.catalog

import android.content.Context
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
    sessionInfoChangeObservable: uk.n_2<SessionInfo>,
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
    val getCached = mutableMapOf<String, o3.a_2<CachedProductInfo>>()
    val findCached = mutableMapOf<String, o3.a_2<CachedProductDetailResult>>()

    val updates = sl.a_2<ProductUpdate>()
    override val productUpdates: uk.n_2<ProductUpdate>
        get() = updates

    val operations = sl.a_2<ProductInfoUpdate>()
    override val infoUpdates: uk.n_2<ProductInfoUpdate>
        get() = operations

    /**
     * Both subscriptions start in the constructor and use the default observer, so they live as
     * long as this repository.
     */
    init {
        // React to session changes
        sessionInfoChangeObservable.distinctUntilChanged(KeySelectors.SESSION_KEY)
            .flatMapCompletable(CacheClearMapper(this, 0))
            .b(ObserverFactory.defaultObserver())
        // React to hierarchy changes
        configSource.hierarchyChanges()
            .flatMapCompletable(RefreshMapperFrom(this, 0))
            .b(ObserverFactory.defaultObserver())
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
    ): uk.b_2 {
        // The read is deferred onto the rl.a_2.a scheduler before the timestamp check runs.
        val observable = readInfo(accountId, id, itemKey)
        val mapper = TimestampMapper(home, 0)
        val sourceHasher = il.j_2(observable, mapper)

        // The callback carries the account, id and item key so a cancelled fetch can be tied back
        // to its cache entry.
        val callback = CancelledCallback(this, home, accountId, id, itemKey)

        return sourceHasher.e(callback)
    }

    override fun observeProductInfo(
        accountId: String,
        id: String,
        itemKey: String
    ): uk.w_2<Catalog> {
        val observable = readInfo(accountId, id, itemKey)
        // Emits the stored Catalog, then passes it through the refresh mapper so a stale entry can
        // trigger a reload.
        val defaultDispatcher = il.i_2(observable, ComposerReaderMapper.RENDER_LIST_TREE)
        val send = RefreshMapperFrom(this, 1)
        return il.i_2(defaultDispatcher, send)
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
    ): uk.w_2<o3.a_2<CachedProductInfo>> = il.e_2(
        il.l_2(InfoCallable(this, accountId, v, itemKey)).t(rl.a_2.a),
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
    ): uk.b_2 {
        val info = readDetails(
            accessToken = accessToken,
            storeId = countryIsoCode,
            id = variant.productDetail.id,
            homeId = theme
        )
        val mapper = NodeWriterMapper(variant, 0)
        val deviceMapper = il.j_2(info, mapper)

        val callback = CancelledCallback(this, variant, accessToken, countryIsoCode, theme)

        return deviceMapper.e(callback)
    }

    /**
     * Gets the data store for the local stored details
     */
    private fun readDetails(
        accessToken: String,
        storeId: String,
        id: String,
        homeId: Int?
    ): uk.w_2<o3.a_2<CachedProductDetailResult>> = il.e_2(
        il.l_2(DetailsCallable(this, accessToken, storeId, homeId, id)).t(rl.a_2.a),
        DetailsStoreMapper.INSTANCE
    )
}
