package app.product2

import com.caltano.feature.identity.data.rx.IdentityMapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import product.search.ProductUpdate
import rxcombine.withSessionInfo
import rxfilters.SessionFilters
import rxfilters.SyncFilters
import rxsession.flatMapSession
import io.reactivex.rxkotlin.addTo
import sync.filterEventTypes
import sync.handleSyncErrors
import sync.syncStates
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ProductScanPresenter(
    val interactor: ErrorContracts.ProductApi,
    private val retryPredicate: (Throwable) -> Boolean
):
    ErrorContracts.ErrorPresenter {
    private val resultSubject = PublishSubject.create<ErrorContracts.ErrorState>()
    private val disposables = CompositeDisposable()

    override fun onReady(productId: String?) {
        val states = Observable.merge(
            interactor.sessionChangedObservable()
                .distinctUntilChanged(SessionFilters.SESSION_COMPARER),
            interactor.observeSession()
                .withSessionInfo(interactor.sessionInfo())
                .filter(SyncFilters.STATE_FILTER)
                .distinctUntilChanged()
        ).doOnNext(ErrorStateConsumer(this, 0))
            .subscribe()
        states.addTo(disposables)

        // Only sync events of type 81000 that match this productId reach the consumers, and stream
        // errors are routed through handleSyncErrors.
        interactor.observeProductSync()
            .filterEventTypes(81000)
            .filter(EventPredicate(productId, 3))
            .doOnNext(ScanEventConsumer(this, 2))
            .syncStates()
            .doOnNext(ErrorStateConsumer(this, 1))
            .handleSyncErrors()
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Each product update for this product is emitted as a finished, non-stale result.
        val scanResults = interactor.observeProductUpdates()
            .withSessionInfo(interactor.sessionInfo())
            .flatMapSingle(SessionPairFunction(this, 0))
            .filter(EventPredicate(productId, 4))
            .map(IdentityMapper.PROFILE_VALUE)
            .subscribeWith(object : DisposableObserver<ProductUpdate>() {
                override fun onNext(it: ProductUpdate) {
                    // The error is null, so emitting this result clears any earlier error once it
                    // is merged.
                    emitResult(ProductScanResultEventImpl(
                        loadingState = -1,
                        productDetailResult = it.productDetailResult,
                        error = null,
                        storeId = it.storeId?.toString(),
                        dataStale = false
                    ))
                }

                override fun onComplete() {}

                // Errors are swallowed so that a failing update stream does not crash the
                // presenter.
                override fun onError(e: Throwable) {}
            })
        scanResults.addTo(disposables)

        val pause = SingleDoOnSuccess(
            SingleFlatMap(interactor.sessionInfo(), SessionPairFunction(this, 1)),
            ScanEventConsumer(this, 1)
        )
        CompletableFromSingle(pause).onErrorComplete().subscribe().addTo(disposables)
    }

    override fun onUnready() {
        // Disposes every subscription made in onReady and showError, so events stop reaching
        // resultSubject.
        disposables.clear()
    }

    override fun eventObservable(): Observable<ErrorContracts.ErrorState> {
        return resultSubject
    }

    fun emitResult(result: ErrorContracts.ErrorState) {
        resultSubject.onNext(result)
    }

    override fun showError(
        title: String?,
        message: String?,
        productId: String?,
        searchState: String?
    ) {
        val session = interactor.flatMapSession(SessionInfoMapper(this))
        val loadAds = ConsumerSingleObserver(
            AdsEventConsumer(this, message, productId, searchState, title),
            ScanEventConsumer(this, 0)
        )
        session.subscribe(loadAds)
        // Added to disposables so that onUnready also cancels a pending error load.
        loadAds.addTo(disposables)
    }

    /**
     * Emits error type -1, which sets hideError on the resulting state.
     */
    override fun onErrorDismissed() {
        emitResult(ProductScanResultEventImpl(
            error = ErrorContracts.ErrorInfo(-1)
        ))
    }
}
