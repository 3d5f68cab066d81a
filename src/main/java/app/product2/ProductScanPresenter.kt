/*
 * Drives the product scan screen by turning session, store, sync and product detail streams into
 * ErrorState results pushed through one subject. onReady subscribes four chains into a shared
 * CompositeDisposable and onUnready clears it, so the calls must come in that order, and the pair
 * can repeat. eventObservable replays nothing, so states emitted before a view subscribes are
 * lost. showError and onErrorDismissed feed the same subject, the first only after a session and
 * store lookup.
 */
package app.product2

import app.product.HeroSection
import app.session.getExtra
import app.session3.SessionManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import optional.OptionalValue
import product.search.ProductException
import product.search.ProductUpdate
import session.SessionInfo
import session.SessionState
import io.reactivex.rxkotlin.addTo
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
    /**
     * Holds every subscription made by onReady and showError; clear disposes them but leaves the
     * container usable for later adds.
     */
    private val disposables = CompositeDisposable()

    override fun onReady(productId: String?) {
        // A change of user or chain, or a store change for the current session, emits a stale
        // state; consecutive duplicates are dropped first, so one change gives one stale state.
        val states = Observable.merge(
            interactor.sessionChangedObservable()
                .distinctUntilChanged { previous, current -> previous.userId == current.userId && previous.chainId == current.chainId },
            interactor.observeStoreState()
                .withSessionInfo(interactor.sessionInfo())
                .filter { (session, change) -> change.userId == session.userId && change.chainId == session.chainId }
                .distinctUntilChanged()
        ).doOnNext { emitResult(ProductScanResultEventImpl(dataStale = true)) }
            .subscribe()
        states.addTo(disposables)

        // Only sync events of type 81000 that match this productId reach the consumers, and stream
        // errors end the chain quietly.
        interactor.observeProductSync()
            .filterEventTypes(81000)
            .filter { syncEvent -> syncEvent.getExtra("com.caltano.feature.products.data.EXTRA_PRODUCT_ID", "") == productId }
            .doOnNext { syncEvent -> if (!syncEvent.finished) emitResult(ProductScanResultEventImpl(loadingState = 2)) }
            .filter { syncEvent -> syncEvent.finished }
            .doOnNext { syncEvent -> syncEvent.error?.let { emitSyncError(it) } }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Each store status update is kept only if it matches this session's user and chain, this
        // productId and the store the session has now; it is then emitted with its detail and
        // store id, loading state -1, no error and not stale.
        val scanResults = interactor.observeStoreStatus()
            .withSessionInfo(interactor.sessionInfo())
            .flatMapSingle { (session, update) ->
                interactor.fetchResultCount(session.userId, session.chainId).toResultSingle().map { Triple(session, update, it.value) }
            }
            .filter { (session, update, storeId) ->
                update.chainId == session.chainId && update.userId == session.userId &&
                    update.productDetailResult.product.id == productId && update.storeId == storeId
            }
            .map { (_, update, _) -> update }
            .subscribeWith(object : DisposableObserver<ProductUpdate>() {
                override fun onNext(it: ProductUpdate) {
                    emitResult(ProductScanResultEventImpl(
                        loadingState = -1,
                        productDetailResult = it.productDetailResult,
                        error = null,
                        storeId = it.storeId?.toString(),
                        dataStale = false
                    ))
                }

                // Completion and errors are ignored, so a failure ends this chain without emitting
                // any state.
                override fun onComplete() {}

                override fun onError(e: Throwable) {}
            })
        scanResults.addTo(disposables)

        // One-shot initial load: session, then store number, then product detail for that store;
        // success emits the detail with its store id and loading state -1. When there is no store,
        // null is passed as the store id to getProductDetail.
        val pause = SingleDoOnSuccess(
            SingleFlatMap<SessionInfo, Pair<HeroSection, Int?>>(interactor.sessionInfo(), Function { session ->
                interactor.fetchResultCount(session.userId, session.chainId).toResultSingle().flatMap { storeId ->
                    interactor.getProductDetail(session.userId, session.chainId, storeId.value).map { it to storeId.value }
                }
            }),
            Consumer { (result, storeId) ->
                emitResult(ProductScanResultEventImpl(loadingState = -1, productDetailResult = result, storeId = storeId?.toString()))
            }
        )
        // Running the single as a Completable with onErrorComplete makes any failure of the load
        // end silently.
        CompletableFromSingle(pause).onErrorComplete().subscribe().addTo(disposables)
    }

    override fun onUnready() {
        // Disposes all running chains, including a pending showError lookup; a later onReady can
        // add new ones.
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
        // The store lookup cannot fail here, because toResultSingle turns its failure into an
        // empty value.
        val session = interactor.flatMapSession { sessionInfo ->
            interactor.fetchResultCount(sessionInfo.userId, sessionInfo.chainId).toResultSingle()
        }
        // On success, the error is tracked with the session's chain, user and store; if the
        // session lookup fails, the unknown error (3) is emitted instead.
        val loadAds = ConsumerSingleObserver(
            Consumer<Pair<SessionInfo, OptionalValue<Int>>> { (sessionInfo, storeId) ->
                interactor.trackError(sessionInfo.chainId, sessionInfo.userId, storeId.value, message, productId, searchState, title, null)
            },
            Consumer<Throwable> { emitResult(ProductScanResultEventImpl(loadingState = -1, error = ErrorContracts.ErrorInfo(3))) }
        )
        session.subscribe(loadAds)
        // Adding the observer lets onUnready cancel a lookup that is still running.
        loadAds.addTo(disposables)
    }

    override fun onErrorDismissed() {
        // Type -1 makes hideError true on the resulting state.
        emitResult(ProductScanResultEventImpl(
            error = ErrorContracts.ErrorInfo(-1)
        ))
    }

    /**
     * A failed product sync shows the no-network error (0) when retryPredicate matches the error or
     * its cause, the service error (1) for a ProductException and the unknown error (3) otherwise.
     */
    private fun emitSyncError(error: Throwable) {
        // The cause is checked too, so a retryable error wrapped in another exception still shows
        // the no-network error.
        val cause = error.cause
        val errorInfo = when {
            // This branch comes first, so a ProductException that also matches retryPredicate maps
            // to 0, not 1.
            retryPredicate(error) || (cause != null && retryPredicate(cause)) -> ErrorContracts.ErrorInfo(0)
            error is ProductException -> ErrorContracts.ErrorInfo(1, "", "")
            else -> ErrorContracts.ErrorInfo(3)
        }
        emitResult(ProductScanResultEventImpl(loadingState = -1, error = errorInfo))
    }
}

/** Pairs each value with the session read for it, the session first. */
private fun <T : Any> Observable<T>.withSessionInfo(sessionInfo: Single<SessionInfo>): Observable<Pair<SessionInfo, T>> =
    flatMapSingle { value -> sessionInfo.map { it to value } }

/** Runs block for the current session and pairs its result with that session. */
private fun <T : Any> SessionManager.flatMapSession(block: (SessionInfo) -> Single<T>): Single<Pair<SessionInfo, T>> =
    sessionInfo().flatMap { sessionInfo -> block(sessionInfo).map { sessionInfo to it } }

/** The store number, or an empty value when the lookup fails (no store chosen). */
private fun Single<Int>.toResultSingle(): Single<OptionalValue<Int>> =
    map { OptionalValue(it) }.onErrorReturnItem(OptionalValue(null))

/**
 * Keeps only the sync events of the given type.
 */
private fun Observable<SessionState>.filterEventTypes(syncType: Int): Observable<SessionState> =
    filter { it.syncType == syncType }
