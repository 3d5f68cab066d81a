package app.session.rx

import analytics.AnalyticsEvent
import app.product2.ScreenEventConsumer
import app.product2.SessionActionFunction
import app.product2.SessionStepFunction
import app.session.rx.StoreSearchContract.DisplayArea
import app.session.rx.StoreSearchContract.Error
import app.session.rx.StoreSearchContract.Event
import app.session.rx.StoreSearchContract.MarkerContainerDetails
import app.store2.LatLong
import app.store2.StoreSearchMarker
import com.caltano.feature.identity.azureb2c.app.android.rx.StoreSelectionFlowMapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import app.rx.pairWithLatest
import io.reactivex.rxkotlin.addTo
import tracking.trackStoreSelected
import java.util.concurrent.atomic.AtomicBoolean

class StoreSearchPresenter(
    val interactor: StoreSearchContract.StoreSearchRepository,
    val shouldIgnoreError: (Throwable) -> Boolean
) : StoreSearchContract.StoreSearchView {

    /**
     * Emits the events produced by this presenter
     */
    val eventSubject = PublishSubject.create<Event>()
    /**
     * Holds all subscriptions this presenter starts so onUnready can drop them together.
     */
    val disposables = CompositeDisposable()

    class ChainSearch(
        val chainId: String,
        val searchLatLong: LatLong,
        val fallbackLatLong: LatLong?
    )

    fun sessionRequest(
        initialRequest: Single<ChainSearch>,
        isRefreshingStores: Boolean,
        userId: String
    ): Observable<StoreSearchMarker> {
        // State is populated from the request before the search runs, so markers see the current
        // refresh flag.
        return initialRequest
            .doOnSuccess(PopulateStateConsumer(this, isRefreshingStores))
            .flatMapObservable(SessionStepFunction(this, userId))
    }

    fun emit(event: Event) {
        eventSubject.onNext(event)
    }

    fun errorObserver(handleError: (Throwable) -> Boolean): DisposableObserver<StoreSearchMarker> {
        return object : DisposableObserver<StoreSearchMarker>() {
            /**
             * A user-selected marker is sent as a single update; all others are part of the bulk
             * marker list.
             */
            override fun onNext(storeLocation: StoreSearchMarker) {
                emit(
                    Event.FACTORY.storeMarkerUpdate(
                        marker = storeLocation,
                        singleUpdate = storeLocation.isUserSelected
                    )
                )
            }

            /**
             * The caller's handler runs first; only when it returns false does the generic mapping
             * below apply.
             */
            override fun onError(t: Throwable) {
                if (handleError(t)) return

                when (t) {
                    is LocationUnavailableException -> {
                        emit(Event.FACTORY.locationUnavailable(t.location))
                    }
                    is InvalidLocationException -> {
                        emit(Event.FACTORY.invalidLocation(t.location))
                    }
                    else -> {
                        // Errors that shouldIgnoreError accepts surface as an invalid location
                        // with no position rather than as an error, so existing markers stay.
                        if (shouldIgnoreError(t)) {
                            emit(Event.FACTORY.invalidLocation(null))
                        } else {
                            emit(
                                Event(
                                    stopLoading = -1,
                                    emptyListUpdate = true, // blank out any existing markers
                                    error = Error(2, null)
                                )
                            )
                        }
                    }
                }
            }

            /**
             * stopLoading of -1 is used on every terminal event here to end the loading indicator.
             */
            override fun onComplete() {
                emit(Event(finishStoreFetch = true, stopLoading = -1))
            }
        }
    }

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun showMarker(marker: StoreSearchMarker) {
        AnalyticsEvent.logEvent("store_directory_details_open", params = mapOf("StoreId" to marker.storeId))
        emit(
            Event(markerContainer = MarkerContainerDetails(marker))
        )
    }

    override fun showSecondaryActionMarker(marker: StoreSearchMarker) {
        emit(Event(secondaryActionSearchMarker = marker))
    }

    /**
     * Subscribes to the store search queries of session context updates, then starts a store search: around the
     * given location and store when both are set, otherwise around the user's location with a general store
     * search as fallback.
     */
    override fun showCurrentLocation(latLong: LatLong?, targetStoreId: String?) {
        // Only unconsumed search queries outside IN_STORE mode trigger a search; the query is
        // paired with the latest session info.
        interactor.userSessionContextUpdateObservable()
            .filter { it.storeSearchQuery != null }
            .map { it.storeSearchQuery!! }
            .filter { !it.consumed }
            .pairWithLatest(interactor.sessionInfo())
            .filter { pc -> pc.mode != SessionMode.IN_STORE }
            .flatMapCompletable(SessionSearchMapper(this, 1))
            .subscribe()
            .addTo(disposables)

        // Both a location and a target store are needed for the targeted search; if either is null
        // the fallback search below is used.
        if (latLong != null && targetStoreId != null) {
            interactor.sessionInfo()
                .flatMapObservable(SessionStepFunction(this, latLong))
                .doOnNext(ScreenEventConsumer(targetStoreId, this))
                .subscribeWith(errorObserver(AlwaysFalseHandler))
                .addTo(disposables)
        } else {
            // True until the first search completes or the first LocationUnavailableException
            // arrives; only that first unavailable-location error is recovered silently.
            val isInitialSearch = AtomicBoolean(true)

            interactor.sessionInfo()
                .flatMapObservable(SessionMapper(this, 1)).toList()
                .flatMap(SessionSearchMapper(this, 2))
                .toObservable()
                .onErrorResumeNext(
                    // on error, fall back to a general store search
                    interactor.sessionInfo()
                        .flatMapObservable(SessionFlatMapper(this, false))
                )
                .doOnComplete { isInitialSearch.set(false) }
                .subscribeWith(errorObserver {
                    // Returning true means the error is fully handled here and the shared onError
                    // handling in errorObserver is skipped.
                    when (it) {
                        is ErrorCodeException -> {
                            emit(
                                Event(
                                    stopLoading = -1,
                                    emptyListUpdate = true, // blank out any existing markers
                                    // zoomed-out view over the center of the contiguous US
                                    displayArea = DisplayArea(
                                        location = LatLong(39.828299, -98.579499),
                                        zoom = 3.0f
                                    )
                                )
                            )

                            true
                        }
                        is LocationUnavailableException -> {
                            // getAndSet makes the recovery path run at most once, even if several
                            // errors arrive.
                            val shouldRecover = isInitialSearch.getAndSet(false)
                            val event = when {
                                shouldRecover -> {
                                    // Clears markers and centres on the reported location at zoom
                                    // 12; with no location the display area is left unchanged.
                                    Event(
                                        stopLoading = -1,
                                        emptyListUpdate = true, // blank out any existing markers
                                        displayArea = it.location?.let { l ->
                                            DisplayArea(l, 12.0f)
                                        }
                                    )
                                }
                                else -> {
                                    Event.FACTORY.locationUnavailable(it.location)
                                }
                            }
                            emit(event); true
                        }
                        else -> false
                    }
                }).addTo(disposables)
        }
    }

    override fun showSelectedStore(marker: StoreSearchMarker) {
        // Starts false and is handed to the selection flow, which owns any change to it.
        val hasNotResolvedAfterFirstCycle = AtomicBoolean(false)

        interactor.sessionInfo()
            .flatMap(SessionMapper(this, 0))
            .flatMapCompletable(StoreSelectionFlowMapper(this, marker, hasNotResolvedAfterFirstCycle)).subscribe().addTo(disposables)
    }

    /**
     * Emits the user's store id update once the store action for the marker completes
     */
    override fun showStoreMarker(marker: StoreSearchMarker) {
        // Tracked before the action runs, so a selection is logged even if the action later fails.
        AnalyticsEvent.trackStoreSelected(marker.storeId)

        interactor.sessionInfo()
            .flatMapCompletable(SessionActionFunction(this, marker))
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    emit(
                        Event(stopLoading = -1, userStoreIdUpdate = marker.storeId)
                    )
                }

                // Ignorable errors clear the list with error 3; others keep the list and report
                // error 5 with the marker so the choice can be retried.
                override fun onError(e: Throwable) {
                    if (shouldIgnoreError(e)) {
                        emit(
                            Event(
                                stopLoading = -1,
                                emptyListUpdate = true,
                                error = Error(3, null)
                            )
                        )
                    } else {
                        emit(
                            Event(
                                stopLoading = -1,
                                error = Error(5, marker)
                            )
                        )
                    }
                }
            })
            .addTo(disposables)
    }

    /**
     * Error code 0 is emitted to hide the shown error.
     */
    override fun userRequestedHideError() {
        emit(Event(error = Error(0, null)))
    }

    override fun setLocationHardwareSetupRequired(required: Boolean) {
        // Only the not-required case emits; when setup is required nothing is emitted here.
        if (!required) {
            emit(
                Event(
                    stopLoading = -1,
                    emptyListUpdate = true,
                    error = Error(4, null)
                )
            )
        }
    }

    override fun showNoResults() {
        interactor.sessionInfo()
            .flatMapObservable(SessionSearchMapper(this, 0))
            .doOnNext(UiResultConsumer(this, 0))
            .count()
            .doOnSuccess(LocationStateConsumer(this, 0))
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun showLoading() {
        interactor
            .sessionInfo()
            .flatMapObservable(SessionFlatMapper(this, true))
            .subscribeWith(
                errorObserver {
                    // Refresh errors with a code are reported as a code error instead of the
                    // generic error event.
                    when (it) {
                        is ErrorCodeException -> {
                            emit(Event(CodeStoresError = it.code))
                            true
                        }
                        else -> false
                    }
                }
            ).addTo(disposables)
    }

    override fun hideLoading() {
        emit(Event(hideLoading = true))
    }

    /**
     * Disposes every subscription started by onReady and the user actions; subscriptions made
     * afterwards are added to the same container.
     */
    override fun onUnready() {
        disposables.clear()
    }

}
