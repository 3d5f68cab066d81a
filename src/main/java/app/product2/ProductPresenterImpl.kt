package app.product2

import app.actions.ErrorFilter
import app.loyalty.RewardActionConsumer
import app.filters.IdFilter
import app.filters.SelectionFilter
import app.merge.mergeLoadingState
import app.product.Product
import app.product.Section
import app.product2.ProductContract.Event
import app.product2.ProductContract.ProductInteractor
import app.product2.ProductContract.ProductPresenter
import app.product2.ProductContract.ShowMerchandizedCategory
import app.product2.ProductContract.ShowProductDetails
import app.reactive.withLatestSingle
import io.reactivex.rxkotlin.addTo
import app.rx.applySchedulers
import session.SessionInfo
import app.sync.closeEventQueue
import app.sync.openEventQueue
import app.sync.toPairs
import app.taxonomy.TaxonomyNode
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDelay
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.internal.operators.single.SingleJust

/**
 * Exposes presenter events through one subject; every subscription is collected in disposables and
 * cleared together in onUnready.
 */
class ProductPresenterImpl(
    val interactor : ProductInteractor,
    val retryPredicate : (Throwable) -> Boolean,
    val dismissPredicate : (Throwable) -> Boolean,
    val productSelectedHandler : (Product) -> Unit
    ) : ProductPresenter {

    val disposables = CompositeDisposable()
    val eventSubject = PublishSubject.create<Event>()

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
        // A given session is wrapped so both branches produce the same asynchronous type for the
        // mapper.
        val session = if (sessionInfo == null) {
            interactor.sessionInfo()
        } else {
            SingleJust(sessionInfo)
        }
        val mapper = ProductSearchMapper(
            this,
            taxonomyNodeId,
            sections,
            hasPreview,
            isRefresh,
            isFirstLoad,
            adsSiteId,
            adsNetworkId,
            selectedSectionId,
            urlQuery
        )
        // Errors from the search are routed through SearchErrorHandler before the result is
        // returned to the caller, who must subscribe and dispose it.
        return CompletableFromSingle(SingleDoOnError(SingleFlatMap(session, mapper), SearchErrorHandler)).onErrorComplete()
    }

    /**
     * Lets collaborators push events into the same stream the view observes.
     */
    fun concat(event : Event) {
        eventSubject.onNext(event)
    }

    override fun fetchCategoryInfo(query : String?, delayMillis : Long) {
        // A null query means there is nothing to look up, so no request is scheduled.
        if (query == null) {
            return
        }
        // The lookup waits delayMillis after the session is available, so rapid calls each
        // schedule their own delayed request.
        SingleDelay(interactor.sessionInfo(), delayMillis, TimeUnit.MILLISECONDS, Schedulers.computation(), false)
            .doOnSuccess(RewardActionConsumer(this, query))
            .subscribe()
            .addTo(disposables)
    }

    override fun fetchCategory(toFetchCategoryId : String) {
        CompletableFromSingle(SingleDoOnSuccess(interactor.sessionInfo(), AnalyticsConsumer(this, toFetchCategoryId)))
            .doOnError(ErrorFilter)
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
        // Side effects run in doOnNext; subscribe with no handlers only keeps the chain alive
        // until disposal.
        interactor.sessionChangedObservable()
            .doOnNext(FieldConsumer(this, 0))
            .subscribe()
            .addTo(disposables)

        // The event queue is opened before pairing with the session and closed afterwards, so
        // events are held while the session is fetched.
        val syncEvents = interactor.productSyncEventObservable()
            .openEventQueue(81001)
            .withLatestSingle(interactor.sessionInfo())
            .closeEventQueue()
            .toPairs()
            .doOnNext(EventConsumer(this, 2))
        // Only finished sync events reach the field and event consumers below.
        syncEvents
            .filter { it.second.finished }
            .doOnNext(FieldConsumer(this, 1))
            .doOnNext(EventConsumer(this, 3))
            .subscribe()
            .addTo(disposables)

        // Sync start and completion share one pipeline; the category update is recorded before the
        // query filter, so it runs even for updates the filter drops.
        Observable.merge(
            interactor.observeProductSyncStarted(),
            interactor.productSyncCompleteObservable()
        )
            .withLatestSingle(interactor.sessionInfo())
            .filter(IdFilter(taxonomyNodeId, 3))
            .doOnNext(CategoryUpdateConsumer(this, urlQuery, taxonomyNodeId))
            .filter(QueryFilter(urlQuery, 0))
            .flatMapSingle(AuthFlowMapper(this))
            .doOnNext(EventConsumer(this, 1))
            .subscribe()
            .addTo(disposables)

        interactor.productSelectedObservable()
            .withLatestSingle(interactor.sessionInfo())
            .filter(SelectionFilter)
            .doOnNext(EventConsumer(this, 0))
            .subscribe()
            .addTo(disposables)

        interactor.observeSearchResult(taxonomyNodeId)
            .withLatestSingle(interactor.sessionInfo())
            .flatMapCompletable(
                SearchRequestMapper(
                    this,
                    adsSiteId,
                    adsNetworkId,
                    taxonomyNodeId,
                    selectedSectionId,
                    urlQuery,
                    hasPreview
                )
            )
            .subscribe()
            .addTo(disposables)

        // Initial load always asks for a refresh and uses the current session and no preset
        // sections.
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

    override fun onProductSelected(summary : Product) {
        return productSelectedHandler(summary)
    }

    override fun loadCategoryData(categoryId : String) {
        SingleDoOnSuccess(interactor.sessionInfo().applySchedulers(), ScreenEventConsumer(this, categoryId))
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Clearing disposes all subscriptions but keeps the container usable for a later
     * startObserving.
     */
    override fun onUnready() {
        disposables.clear()
    }

    override fun showProductDetails(summary : Product) {
        eventSubject.onNext(Event(showExternalData = ShowProductDetails(summary)))
    }

    override fun userRequestedDismissError() {
    }
}
