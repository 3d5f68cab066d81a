/*
 * Handles code submissions and reports their sync progress as SearchState values pushed through
 * one PublishSubject. onSearchSubmit looks up the session's store and asks the interactor to add
 * the product. The outcome arrives later through sync events of type 81003, which onReady turns
 * into states with syncState. onReady also reports category changes for the current session and
 * store. Subscriptions live in one CompositeDisposable that onUnready clears.
 */
package app.product2

import app.product2.SearchContracts as ScanSyncContract
import app.session3.SessionManager
import session.SessionInfo
import session.SessionState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import optional.OptionalValue
import product.search.ServiceLookupException
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.subjects.PublishSubject

class ScanSyncPresenterImpl(
    val interactor: ScanSyncContract.SearchPresenter,
    private val retryPredicate: (Throwable) -> Boolean,
    private val errorPredicate: (Throwable) -> Boolean
) : ScanSyncContract.SearchView {
    /**
     * Replays nothing: states emitted before a view subscribes are lost.
     */
    private val resultSubject = PublishSubject.create<ScanSyncContract.SearchState>()
    private val disposables = CompositeDisposable()

    fun emitResult(result: ScanSyncContract.SearchState) {
        resultSubject.onNext(result)
    }

    override fun onSearchSubmit(
        code: String?,
        correlationId: String?,
        requestId: String?,
        recordId: String?
    ) {
        // A missing code is reported at once as the unknown-code state, with no lookup.
        if (code == null) {
            resultSubject.onNext(ScanSyncContract.SearchState(
                loadingState = -1,
                productSearchState = 1
            ))
        } else {
            val session = interactor.flatMapSession { sessionInfo ->
                interactor.fetchResultCount(sessionInfo.userId, sessionInfo.chainId).toResultSingle()
            }
            // The scanned code is looked up for the session's store (null when it has none).
            val consumer = Consumer<Pair<SessionInfo, OptionalValue<Int>>> { (sessionInfo, storeId) ->
                interactor.addProductByBarcode(sessionInfo.userId, code, storeId.value, correlationId, requestId, recordId, sessionInfo.chainId)
            }
            // The store lookup cannot fail, as toResultSingle turns a failure into a null store;
            // the add itself reports back through the sync stream set up in onReady.
            SingleDoOnSuccess(session, consumer).subscribe().addTo(disposables)
        }
    }

    override fun eventObservable(): Observable<ScanSyncContract.SearchState> {
        return resultSubject
    }

    override fun onReady(productId: String?) {
        // A given productId is shown right away, before any stream emits.
        if (productId != null) {
            emitResult(ScanSyncContract.SearchState(
                loadingState = -1,
                productId = productId
            ))
        }
        // Category changes are kept only for the current user, chain and store, and each emits the
        // id of its current product; any error ends this chain quietly.
        interactor.observeCategories()
            .withSessionInfo(interactor.sessionInfo())
            .flatMapSingle { (sessionInfo, change) ->
                interactor.fetchResultCount(sessionInfo.userId, sessionInfo.chainId).toResultSingle()
                    .map { Triple(sessionInfo, change, it.value) }
            }
            .filter { (sessionInfo, change, storeId) ->
                change.userId == sessionInfo.userId && change.chainId == sessionInfo.chainId && change.storeId == storeId
            }
            .map { (_, change, _) -> change.current }
            .doOnNext { emitResult(ScanSyncContract.SearchState(loadingState = -1, productId = it.product.id)) }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Only sync events made for the current session's user and chain become states; the empty
        // error handler ends the chain silently on failure.
        interactor.observeProductSync()
            .filterEventTypes(81003)
            .withSessionInfo(interactor.sessionInfo())
            .forActiveSession()
            .doOnNext { (_, syncEvent) -> emitResult(syncState(syncEvent)) }
            .subscribe({ }, { })
            .addTo(disposables)
    }

    override fun onUnready() {
        disposables.clear()
    }

    override fun onDismiss() {
        // Only productSearchState is set; SearchStateMerger keeps the earlier non-null values of
        // the other fields.
        emitResult(ScanSyncContract.SearchState(productSearchState = 0))
    }

    /**
     * A failed barcode sync reports error 1 when retryPredicate matches, 2 when errorPredicate does,
     * productSearchState 1 for an unknown code and error 0 otherwise; a running sync shows loading
     * state 2.
     */
    private fun syncState(syncEvent: SessionState): ScanSyncContract.SearchState {
        // A failure is checked before finished or running. The checks run in order, so an error
        // matching both predicates gives 1; only the error itself is tested, not its cause.
        if (syncEvent.isFailed) {
            // A failed event without an error throws IllegalStateException here, which ends the
            // sync chain through its empty error handler.
            val error = checkNotNull(syncEvent.error)
            return when {
                retryPredicate(error) -> ScanSyncContract.SearchState(loadingState = -1, error = 1)
                errorPredicate(error) -> ScanSyncContract.SearchState(loadingState = -1, error = 2)
                error is ServiceLookupException -> ScanSyncContract.SearchState(loadingState = -1, productSearchState = 1)
                else -> ScanSyncContract.SearchState(loadingState = -1, error = 0)
            }
        }
        // Example: a finished event that has not failed gives loading state -1 with no error; an
        // unfinished one gives loading state 2.
        return if (syncEvent.finished) {
            ScanSyncContract.SearchState(loadingState = -1)
        } else {
            ScanSyncContract.SearchState(loadingState = 2)
        }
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

/** Only the syncs made for the paired session's user and chain. */
private fun Observable<Pair<SessionInfo, SessionState>>.forActiveSession(): Observable<Pair<SessionInfo, SessionState>> =
    filter { (session, event) ->
        event.contextualData["extra_user_id"] == session.userId && event.contextualData["extra_chain_id"] == session.chainId
    }
