/*
 * Drives a product's sync and its error display. onReady subscribes to session, selection,
 * sync-event and store-status streams and then sends the product request; each outcome is pushed
 * as a ProductSyncState to the subject the view observes. All subscriptions go into one
 * CompositeDisposable, which onUnready clears, so each onReady should be paired with an onUnready
 * before the next one. startSync only sends the request: the product itself comes back through the
 * store-status stream, filtered by product id.
 */
package app.product2

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import product.search.ProductException
import app.rx.pairWithLatest
import app.sync.handleSyncFailure as finish
import app.sync.filterSyncEvents as prepare
import app.sync.handleSyncComplete as settle
import io.reactivex.rxkotlin.addTo
import rxutil.wrapResult
import sessionrx.withSessionInfo

/**
 * Controller for product synchronization.
 */
class ProductSyncController(
    val interactor: ErrorContract.ErrorInteractor,
    val errorPredicate: (Throwable) -> Boolean
) : PageTransformer.ErrorPresenter {

    /**
     * A PublishSubject replays nothing, so a view must subscribe before onReady to receive the
     * first states.
     */
    val eventSubject: PublishSubject<ErrorContract.ErrorViewState> = PublishSubject.create()
    val disposables = CompositeDisposable()

    override fun eventObservable(): Observable<ErrorContract.ErrorViewState> = eventSubject

    override fun onUnready() {
        // clear disposes every subscription but leaves the container usable, which lets a later
        // onReady add new ones.
        disposables.clear()
    }

    override fun onErrorDismissed() {
        // Dismissal emits an error of type -1, a type that syncError never returns.
        emitEvent(ProductSyncState(error = ErrorContract.Error(-1)))
    }

    override fun onRetry(
        productId: String?,
        taxonomyId: String?,
        adsNetworkId: String?,
        packageName: String?,
        dismissAction: String?
    ) {
        // Retry repeats only the request; the streams set up in onReady stay subscribed.
        startSync(productId, taxonomyId, adsNetworkId, packageName, dismissAction)
    }

    override fun onReady(
        productId: String?,
        taxonomyId: String?,
        adsNetworkId: String?,
        packageName: String?,
        dismissAction: String?
    ) {
        // Emit session changes
        Observable.merge<Any>(
            interactor.sessionChangedObservable().distinctUntilChanged { previous, current ->
                previous.userId == current.userId && previous.chainId == current.chainId
            },
            interactor.productSelectedObservable().distinctUntilChanged()
        ).doOnNext { emitEvent(ProductSyncState(stale = true)) }
            .subscribe()
            .addTo(disposables)

        // Product sync events of this product
        val productSyncEvents = prepare(interactor.productSyncEventObservable(), 81000)
            .filter { event -> event.productId == productId }
        // Each sync event for this product first emits loading state 1.
        val syncInitiated = productSyncEvents
            .doOnNext { emitEvent(ProductSyncState(loadingState = 1)) }
        // Events that settle passes on may carry an error, which syncError turns into the
        // displayed type.
        val syncErrors = settle(syncInitiated)
            .doOnNext { event ->
                event.error?.let { emitEvent(ProductSyncState(error = syncError(it))) }
            }
        // ignoreElements and onErrorComplete mean a failure just ends this chain instead of
        // reaching RxJava's default error handler; the sync streams then stay unsubscribed until
        // the next onReady.
        finish(syncErrors).ignoreElements().onErrorComplete().subscribe().addTo(disposables)

        // Store status updates of this product
        interactor.observeStoreStatus().pairWithLatest(interactor.sessionInfo())
            .flatMapSingle { (update, sessionInfo) ->
                // A shopper with no store yet gets the product too, as startSync requests it without one.
                interactor.fetchResultCount(sessionInfo.userId, sessionInfo.chainId).wrapResult().map { update }
            }
            .filter { update -> update.productId == productId }
            .map { update -> ProductSyncState(loadingState = -1, storeId = update.storeId?.toString(), product = update.productDetailResult) }
            .doOnNext { emitEvent(it) }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // The request is sent last, after every listener is subscribed, so a quick reply on the
        // store-status stream is not missed.
        startSync(productId, taxonomyId, adsNetworkId, packageName, dismissAction)
    }

    /**
     * Runs the sync request for the current session and reports its outcome.
     */
    fun startSync(
        productId: String?,
        taxonomyId: String?,
        adsNetworkId: String?,
        packageName: String?,
        dismissAction: String?
    ) {
        // Pairs the session info with the wrapped result count; the count's value is passed to
        // trackError after the chain and user ids.
        interactor.withSessionInfo { sessionInfo ->
            interactor.fetchResultCount(sessionInfo.userId, sessionInfo.chainId).wrapResult()
        }.subscribe(
            { (sessionInfo, storeNumber) ->
                // Requests the product (AdEventConsumer, kind 0): its update comes back through
                // observeStoreStatus.
                interactor.trackError(sessionInfo.chainId, sessionInfo.userId, storeNumber.value, adsNetworkId, packageName, dismissAction, productId, taxonomyId)
            },
            { throwable ->
                if (errorPredicate(throwable)) {
                    // Only failures the predicate accepts are shown, as type 0; any other failure
                    // emits nothing.
                    emitEvent(ProductSyncState(error = ErrorContract.Error(0)))
                }
            }
        ).addTo(disposables)
    }

    /**
     * The error a failed sync shows: no network (0) when the predicate matches the error or its
     * direct cause, a service error (1, empty texts) for a ProductException, else unknown (3).
     */
    fun syncError(error: Throwable): ErrorContract.Error = when {
        // If the predicate rejects a wrapper but accepts its direct cause, the result is still 0.
        // A cause two levels down is not checked. Because of this order, a ProductException that
        // the predicate accepts also yields 0, not 1.
        errorPredicate(error) || error.cause?.let(errorPredicate) == true -> ErrorContract.Error(0)
        error is ProductException -> ErrorContract.Error(1, "", "")
        else -> ErrorContract.Error(3)
    }

    fun emitEvent(event: ErrorContract.ErrorViewState) {
        // onNext delivers synchronously on the calling thread, which can be an Rx background
        // thread for events raised inside the stream chains.
        eventSubject.onNext(event)
    }
}
