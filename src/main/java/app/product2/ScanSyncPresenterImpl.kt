package app.product2

import session.SessionState
import com.caltano.feature.identity.azureb2c.app.android.rx.SessionResultFunction
import com.caltano.feature.identity.data.rx.android.ResultMappers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import rxcombine.withSessionInfo
import rxfilters.SessionFilters
import rxsession.flatMapSession
import io.reactivex.rxkotlin.addTo
import rxutil.toResultSingle
import sync.filterEventTypes
import sync.forActiveSession
import synccodes.productScanCode
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.subjects.PublishSubject

class ScanSyncPresenterImpl(
    val interactor: ScanSyncContract.ScanSyncInteractor,
    private val retryPredicate: (Throwable) -> Boolean,
    private val errorPredicate: (Throwable) -> Boolean
) : ScanSyncContract.ScanSyncPresenter {
    private val resultSubject = PublishSubject.create<ScanSyncContract.SearchState>()
    private val disposables = CompositeDisposable()

    fun emitResult(result: ScanSyncContract.SearchState) {
        resultSubject.onNext(result)
    }

    override fun onProductScanned(
        code: String?,
        correlationId: String?,
        requestId: String?,
        recordId: String?
    ) {
        // A null code skips the network call and reports a finished search with productSearchState
        // 1 straight away.
        if (code == null) {
            resultSubject.onNext(ScanSyncContract.SearchState(
                loadingState = -1,
                productSearchState = 1
            ))
        } else {
            // The result count is fetched in the current session's context before the consumer
            // handles the scanned code.
            val session = interactor.flatMapSession { sessionInfo ->
                interactor.fetchResultCount(sessionInfo.storeNumber, sessionInfo.userId).toResultSingle()
            }
            val consumer = AdsEventConsumer(this, code, correlationId, requestId, recordId)
            // Added to disposables so that onUnready cancels an in-flight lookup.
            SingleDoOnSuccess(session, consumer).subscribe().addTo(disposables)
        }
    }

    override fun eventObservable(): Observable<ScanSyncContract.SearchState> {
        return resultSubject
    }

    override fun onReady(productId: String?) {
        // Publishes the known productId right away so the view has it before any scan results
        // arrive.
        if (productId != null) {
            emitResult(ScanSyncContract.SearchState(
                loadingState = -1,
                productId = productId
            ))
        }
        // Scan results are resolved for each session, filtered, mapped to a search state and
        // handed to the consumer; only side effects are kept.
        interactor.observeScanResults()
            .withSessionInfo(interactor.sessionInfo())
            .flatMapSingle(SessionResultFunction(this))
            .filter(SessionFilters.RESULT_FILTER)
            .map(ResultMappers.SEARCH_STATE)
            .doOnNext(SyncEventConsumer(this, 1))
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Only product-scan sync events for the active session reach the consumer.
        interactor.observeProductSync()
            .filterEventTypes(SessionState.productScanCode)
            .withSessionInfo(interactor.sessionInfo())
            .forActiveSession()
            .doOnNext(SyncEventConsumer(this, 0))
            .subscribe()
            .addTo(disposables)
    }

    override fun onUnready() {
        disposables.clear()
    }

    /**
     * Reset emits productSearchState 0 and leaves the other fields at their defaults.
     */
    override fun onReset() {
        emitResult(ScanSyncContract.SearchState(productSearchState = 0))
    }
}
