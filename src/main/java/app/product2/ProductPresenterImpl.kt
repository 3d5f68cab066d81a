/*
 * Turns UI calls and interactor streams into ProductContract.Event values on one PublishSubject,
 * which eventObservable hands out unbuffered, so a subscriber sees only events emitted after it
 * subscribes. startObserving opens the long-running subscriptions (session changes, sync progress,
 * category updates, store changes and search results) and runs a first load; loadProductDetails
 * runs further loads. Each load gets the session and reads the cached category and store number
 * together. It then takes or searches the sections, and either emits the cached category or
 * requests it, before emitting the facets. Every subscription goes into disposables, which
 * onUnready clears.
 */
package app.product2

import app.merge.mergeLoadingState
import app.product.Catalog
import app.product.Product
import app.products.ProductAvailabilityApi
import java.util.Optional
import app.product.Section
import app.product2.ProductContract.Event
import app.product2.ProductContract.ProductInteractor
import app.product2.ProductContract.ProductPresenter
import app.product2.ProductContract.ShowMerchandizedCategory
import app.product2.ProductContract.ShowProductDetails
import app.rx.combineWithSession
import app.rx.toOptional
import app.session.getExtra
import logging.Logger2
import io.reactivex.rxkotlin.addTo
import app.rx.applySchedulers
import session.SessionInfo
import app.sync.filterSyncEvents
import app.sync.handleSyncProgress
import app.sync.handleSyncStart
import app.taxonomy.TaxonomyNode
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDelay
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.internal.operators.single.SingleJust

class ProductPresenterImpl(
    val interactor : ProductInteractor,
    val retryPredicate : (Throwable) -> Boolean,
    val dismissPredicate : (Throwable) -> Boolean,
    val productSelectedHandler : (Product) -> Unit
    ) : ProductPresenter {

    /**
     * CompositeDisposable.clear disposes the held subscriptions but leaves the container usable,
     * so startObserving can add new ones after onUnready.
     */
    val disposables = CompositeDisposable()
    val eventSubject = PublishSubject.create<Event>()

    /**
     * The Event getters then expose the node as menuCategoryId when its template is "menu", and
     * otherwise as categoryId and renderingTemplate.
     */
    override fun showCategory(taxonomyNode : TaxonomyNode) {
        eventSubject.onNext(
            Event(showExternalData = ShowMerchandizedCategory(taxonomyNode.id, taxonomyNode.renderingTemplate))
        )
    }

    // Searches with the given session info, or with the current one when none is given.
    fun loadProducts(
        sessionInfo : SessionInfo?,
        sections : List<Section>?,
        adsSiteId : String?,
        adsNetworkId : String?,
        taxonomyNodeId : String?,
        selectedSectionId : String?,
        urlQuery : String?,
        isFirstLoad : Boolean,
        isRefresh : Boolean,
        hasPreview : Boolean
    ) : Completable {
        // The returned Completable ends in onErrorComplete, so a failed load never fails its
        // subscriber, and the flatMapCompletable in startObserving keeps going after one.
        val session = if (sessionInfo == null) {
            interactor.sessionInfo()
        } else {
            SingleJust(sessionInfo)
        }
        // A null taxonomyNodeId throws inside this function, and flatMap turns that into an error,
        // which is logged; the load then completes without emitting anything.
        val mapper = io.reactivex.functions.Function<SessionInfo, Single<Triple<Catalog?, Int?, List<Section>?>>> { session ->
            // The cached category and the store number, each null when it cannot be read.
            Single.zip(
                toOptional(interactor.fetchCategoryInfo(session.userId, session.chainId, taxonomyNodeId!!)),
                toOptional(interactor.fetchResultCount(session.userId, session.chainId)),
                BiFunction { info: Optional<Catalog>, storeNumber: Optional<Int> -> Pair(info.orElse(null), storeNumber.orElse(null)) }
            ).flatMap { (catalog, storeNumber) ->
                // Given sections are used as they are; without them the selected ones are read.
                toOptional(sections?.let { Single.just(it) }
                    ?: interactor.searchProducts(session.userId, session.chainId, taxonomyNodeId, storeNumber, hasPreview))
                    .map { Triple(catalog, storeNumber, it.orElse(null)) }
            }.doOnSuccess { (catalog, storeNumber, selected) ->
                showOrRequestCategory(session, catalog, storeNumber, selected, isRefresh, isFirstLoad,
                    adsSiteId, adsNetworkId, selectedSectionId, taxonomyNodeId, urlQuery)
            }
        }
        // Errors from the search are logged before the result is returned to the caller, who must
        // subscribe and dispose it.
        return CompletableFromSingle(SingleDoOnError(SingleFlatMap(session, mapper)) { Logger2.logError(it, null) }).onErrorComplete()
    }

    /**
     * A cached category without selected facets, of the rendering template asked for (or any when
     * none is asked), shows at once (a "menu" one opens the merchandized category); otherwise the
     * category is requested and arrives as a category update. The selected facets are emitted last
     * either way.
     */
    private fun showOrRequestCategory(
        session : SessionInfo,
        catalog : Catalog?,
        storeNumber : Int?,
        selected : List<Section>?,
        showCached : Boolean,
        userInitiated : Boolean,
        adsSiteId : String?,
        adsNetworkId : String?,
        selectedSectionId : String?,
        taxonomyNodeId : String,
        urlQuery : String?
    ) {
        // showCached is loadProducts' isRefresh and userInitiated is its isFirstLoad. Example,
        // with showCached true, no selected sections and catalog.sortOrder "grid": urlQuery null
        // or "grid" emits the catalog with the store number, while "menu" goes to tracking. With
        // sortOrder "menu" and urlQuery null, the menu event is emitted instead.
        if (showCached && catalog != null && selected.isNullOrEmpty() && (urlQuery ?: catalog.sortOrder) == catalog.sortOrder) {
            if ((urlQuery ?: catalog.sortOrder) == "menu") {
                concat(Event(showExternalData = ShowMerchandizedCategory(taxonomyNodeId, "menu")))
            } else {
                concat(Event(categoryDataUpdate = ProductContract.CategoryData(catalog, storeNumber)))
            }
        } else {
            // A null adsNetworkId or selectedSectionId throws inside doOnSuccess, so the load ends
            // in the logged error path and the facets event below is not emitted.
            interactor.trackEvent(session.userId, session.chainId, true, adsSiteId, adsNetworkId!!,
                selectedSectionId!!, "Mobile/P+C", taxonomyNodeId, urlQuery, storeNumber, 1000,
                selected ?: emptyList(),
                mapOf("com.caltano.feature.products.app.rx.CONTEXT_KEY_SYNC_USER_INITIATED" to userInitiated))
        }
        // Runs after either branch, so a category event always comes before the facets event; null
        // sections become an empty list, so this field is never null.
        concat(Event(selectedFieldFacetsUpdate = selected ?: emptyList()))
    }

    /**
     * Every event except those from showCategory and showProductDetails goes through this method.
     */
    fun concat(event : Event) {
        eventSubject.onNext(event)
    }

    /**
     * A null query does nothing. Otherwise, once the session arrives and delayMillis have passed
     * on the computation scheduler, the user focus is rebuilt with QueryMapper; a later call does
     * not cancel an earlier pending one.
     */
    override fun fetchCategoryInfo(query : String?, delayMillis : Long) {
        if (query == null) {
            return
        }
        SingleDelay(interactor.sessionInfo(), delayMillis, TimeUnit.MILLISECONDS, Schedulers.computation(), false)
            .doOnSuccess { interactor.modifyUserFocus(it.userId, QueryMapper(query)) }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Saves the filter selection for the session's user; errors are logged and swallowed, and no
     * event is emitted.
     */
    override fun fetchCategory(toFetchCategoryId : String) {
        CompletableFromSingle(SingleDoOnSuccess(interactor.sessionInfo()) { interactor.saveFilterSelection(it.userId, toFetchCategoryId) })
            .doOnError { Logger2.logError(it, null) }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun eventObservable() : Observable<Event> {
        return eventSubject
    }

    override fun startObserving(
        adsSiteId : String?,
        adsNetworkId : String?,
        selectedSectionId : String?,
        taxonomyNodeId : String?,
        urlQuery : String?,
        hasPreview : Boolean
    ) {
        // Every session change marks the data stale; the merger or-s the flag, so it stays set
        // until unmerged.
        interactor.sessionChangedObservable()
            .doOnNext { concat(Event(dataStale = true)) }
            .subscribe()
            .addTo(disposables)

        // syncEvents is subscribed only through the chain below, so this running-sync handler
        // fires within that subscription, before the finished filter drops those events.
        val syncEvents = handleSyncProgress(handleSyncStart(combineWithSession(
            filterSyncEvents(interactor.productSyncEventObservable(), 81001), interactor.sessionInfo())))
            .doOnNext { (_, state) ->
                // A sync still running shows loading: 1 when the user started it, else 2.
                if (!state.finished) {
                    val userInitiated = state.getExtra("com.caltano.feature.products.app.rx.CONTEXT_KEY_SYNC_USER_INITIATED", false)
                    concat(Event(loadingState = if (userInitiated) 1 else 2))
                }
            }
        // A finished sync with an error emits -1 with an error type, one that succeeded emits -1
        // alone, and a finished sync with neither emits nothing.
        syncEvents
            .filter { it.second.finished }
            .doOnNext { (_, state) -> state.error?.let { concat(Event(loadingState = -1, errorType = errorTypeOf(it))) } }
            // A failed sync ended the loading above; a succeeded one ends it here.
            .doOnNext { (_, state) -> if (state.isSucceeded) concat(Event(loadingState = -1)) }
            .subscribe()
            .addTo(disposables)

        // Example: urlQuery null with update sortOrder "menu" passes the first filter, emits the
        // menu event and stops at the second filter. urlQuery "grid" with sortOrder "grid" goes on
        // to emit the category, and with sortOrder "list" the update is dropped.
        Observable.merge(
            interactor.observeProductSyncStarted(),
            interactor.productSyncCompleteObservable()
        )
            .let { combineWithSession(it, interactor.sessionInfo()) }
            // Only the category of the rendering template asked for (any when none is asked).
            .filter { (session, update) ->
                update.userId == session.userId && update.chainId == session.chainId && update.taxonomyNodeId == taxonomyNodeId
                    && (urlQuery ?: update.info.sortOrder) == update.info.sortOrder
            }
            .doOnNext { (_, update) ->
                interactor.modifyUserFocus(update.userId, ProductSummaryMapper(update))
                // Without a rendering template the category's own one decides.
                if ((urlQuery ?: update.info.sortOrder) == "menu") {
                    concat(Event(showExternalData = ShowMerchandizedCategory(taxonomyNodeId!!, "menu")))
                }
            }
            .filter { (_, update) -> (urlQuery ?: update.info.sortOrder) != "menu" }
            .flatMapSingle { (session, update) ->
                toOptional(interactor.fetchResultCount(session.userId, session.chainId)).map { it.orElse(null) to update }
            }
            .doOnNext { (storeNumber, update) ->
                concat(Event(categoryDataUpdate = ProductContract.CategoryData(update.info, storeNumber)))
            }
            .subscribe()
            .addTo(disposables)

        // Only ProductAvailabilityApi.Change values for the current user and chain mark the data
        // stale; other store states are ignored.
        interactor.productSelectedObservable()
            .let { combineWithSession(it, interactor.sessionInfo()) }
            .filter { (session, change) ->
                change is ProductAvailabilityApi.Change && change.userId == session.userId && change.chainId == session.chainId
            }
            .doOnNext { concat(Event(dataStale = true)) }
            .subscribe()
            .addTo(disposables)

        // Each search result reloads with its field facets as the sections and with showCached
        // false, so the category is always requested rather than shown from cache; a null facet
        // list falls back to a search. taxonomyNodeId!! runs at once here, so a null id throws
        // from startObserving after the subscriptions above are already added.
        combineWithSession(interactor.observeSearchResult(taxonomyNodeId!!), interactor.sessionInfo())
            .flatMapCompletable { (session, update) ->
                loadProducts(session, update.fieldFacets, adsSiteId, adsNetworkId, taxonomyNodeId,
                    selectedSectionId, urlQuery, false, false, hasPreview)
            }
            .subscribe()
            .addTo(disposables)

        // The first load reads the session itself and passes isRefresh true, so a matching cached
        // category shows at once; the load is marked as not user-initiated.
        loadProducts(
            null,
            null,
            adsSiteId,
            adsNetworkId,
            taxonomyNodeId,
            selectedSectionId,
            urlQuery,
            false,
            true,
            hasPreview
        )
            .subscribe()
            .addTo(disposables)
    }

    /**
     * A first load requests the category as user-initiated; later loads may show the cached
     * category.
     */
    override fun loadProductDetails(
        adsSiteId : String?,
        adsNetworkId : String?,
        taxonomyNodeId : String?,
        selectedSectionId : String?,
        urlQuery : String?,
        isFirstLoad : Boolean,
        hasPreview : Boolean
    ) {
        loadProducts(
            null,
            null,
            adsSiteId,
            adsNetworkId,
            taxonomyNodeId,
            selectedSectionId,
            urlQuery,
            isFirstLoad,
            !isFirstLoad,
            hasPreview
        )
            .subscribe()
            .addTo(disposables)
    }

    /**
     * The handler is given at construction; NoOpSummaryHandler ignores the product.
     */
    override fun onProductSelected(summary : Product) {
        return productSelectedHandler(summary)
    }

    /**
     * After saving categoryId as a search query for the session's user and chain, emits
     * EmptyEvent, which replaces any shown category or product in the merged state.
     */
    override fun loadCategoryData(categoryId : String) {
        SingleDoOnSuccess(interactor.sessionInfo().applySchedulers()) {
            interactor.saveSearchQuery(it.userId, it.chainId, categoryId)
            concat(Event(showExternalData = ProductContract.EmptyEvent))
        }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * The subject is not completed, so existing subscribers stay attached and see events from a
     * later startObserving.
     */
    override fun onUnready() {
        disposables.clear()
    }

    override fun showProductDetails(summary : Product) {
        eventSubject.onNext(Event(showExternalData = ShowProductDetails(summary)))
    }

    override fun userRequestedDismissError() {
    }

    /**
     * A network error is tested before a server error, so an error matching both shows as a
     * network error; only an error matching neither is logged.
     */
    private fun errorTypeOf(error : Throwable) : Int = when {
        // This code becomes Event.errorType and is emitted with loadingState -1 when a sync ends
        // with an error.
        retryPredicate(error) -> 2
        dismissPredicate(error) -> 1
        else -> 3.also { Logger2.logError(error, mapOf("context" to "Non-network error when fetching Merchandized category")) }
    }
}
