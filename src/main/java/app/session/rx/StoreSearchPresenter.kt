package app.session.rx

import analytics.AnalyticsEvent
import app.session.rx.StoreSearchContract.DisplayArea
import app.session.rx.StoreSearchContract.Error
import app.session.rx.StoreSearchContract.Event
import app.session.rx.StoreSearchContract.MarkerContainerDetails
import app.store2.LatLong
import app.store2.StoreSearchMarker
import app.rx.asSingleError
import app.rx.autoDispose
import app.store2.StoreSummary
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import session.SessionInfo
import swiftly.data.ListUpdate
import java.io.IOException
import java.util.Optional
import java.util.concurrent.TimeUnit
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
            .doOnSubscribe { populateState(isRefreshingStores) }
            .flatMapObservable { request -> searchMarkers(request, userId) }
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
                    Event.markersUpdateEvent(
                        marker = storeLocation,
                        isCompactAPEnabled = storeLocation.isUserSelected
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
                        emit(Event.currentLocationAlternateEvent(t.location))
                    }
                    is InvalidLocationException -> {
                        emit(Event.currentLocationEvent(t.location))
                    }
                    else -> {
                        // Errors that shouldIgnoreError accepts surface as an invalid location
                        // with no position rather than as an error, so existing markers stay.
                        if (shouldIgnoreError(t)) {
                            emit(Event.currentLocationEvent(null))
                        } else {
                            emit(
                                Event(
                                    loadingState = -1,
                                    emptyListUpdate = true, // blank out any existing markers
                                    error = Error(2, null)
                                )
                            )
                        }
                    }
                }
            }

            /**
             * loadingState of -1 is used on every terminal event here to end the loading indicator.
             */
            override fun onComplete() {
                emit(Event(finishStoreFetch = true, loadingState = -1))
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
            .filter { (search, session) -> search.userId == session.userId }
            .flatMapCompletable { (search, session) -> searchQuery(session, search) }
            .subscribe()
            .addTo(disposables)

        // Both a location and a target store are needed for the targeted search; if either is null
        // the fallback search below is used.
        if (latLong != null && targetStoreId != null) {
            interactor.sessionInfo()
                .flatMapObservable { session -> sessionRequest(Single.just(ChainSearch(session.chainId, latLong, null)), false, session.userId) }
                .doOnNext { if (it.storeId == targetStoreId) showSelectedStore(it) }
                .subscribeWith(errorObserver(AlwaysFalseHandler))
                .addTo(disposables)
        } else {
            // True until the first search completes or the first LocationUnavailableException
            // arrives; only that first unavailable-location error is recovered silently.
            val isInitialSearch = AtomicBoolean(true)

            interactor.sessionInfo()
                .flatMapObservable { interactor.fetchPrimaryMarker(it.userId) }.toList()
                .flatMap { markers -> storedMarkers(markers) }
                .flattenAsObservable { it }
                .onErrorResumeNext(
                    // on error, fall back to a general store search
                    interactor.sessionInfo()
                        .flatMapObservable { refreshStores(it, false) }
                )
                .doOnComplete { isInitialSearch.set(false) }
                .subscribeWith(errorObserver {
                    // Returning true means the error is fully handled here and the shared onError
                    // handling in errorObserver is skipped.
                    when (it) {
                        is ErrorCodeException -> {
                            emit(
                                Event(
                                    loadingState = -1,
                                    emptyListUpdate = true, // blank out any existing markers
                                    // zoomed-out view over the center of the contiguous US
                                    displayArea = DisplayArea(
                                        centerLatLong = LatLong(39.828299, -98.579499),
                                        factor = 3.0f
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
                                        loadingState = -1,
                                        emptyListUpdate = true, // blank out any existing markers
                                        displayArea = it.location?.let { l ->
                                            DisplayArea(l, 12.0f)
                                        }
                                    )
                                }
                                else -> {
                                    Event.currentLocationAlternateEvent(it.location)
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
            .flatMap { session -> userStoreId(session.userId) }
            .flatMapCompletable { (userStoreId, userId) -> selectMarker(marker, userStoreId, userId, hasNotResolvedAfterFirstCycle) }.subscribe().addTo(disposables)
    }

    /**
     * Emits the user's store id update once the store action for the marker completes
     */
    override fun showStoreMarker(marker: StoreSearchMarker) {
        // Tracked before the action runs, so a selection is logged even if the action later fails.
        AnalyticsEvent.trackStoreSelected(marker.storeId)

        interactor.sessionInfo()
            .flatMapCompletable { session ->
                interactor.updateStore(session.userId, session.chainId, StoreSummary(marker.streetAddressLine1, marker.zipCode, marker.storeNumber, marker.storeId, marker.latLong))
            }
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    emit(
                        Event(loadingState = -1, userStoreIdUpdate = marker.storeId)
                    )
                }

                // Ignorable errors clear the list with error 3; others keep the list and report
                // error 5 with the marker so the choice can be retried.
                override fun onError(e: Throwable) {
                    if (shouldIgnoreError(e)) {
                        emit(
                            Event(
                                loadingState = -1,
                                emptyListUpdate = true,
                                error = Error(3, null)
                            )
                        )
                    } else {
                        emit(
                            Event(
                                loadingState = -1,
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
        // Only the required case emits; when setup is not required nothing is emitted here.
        if (required) {
            emit(
                Event(
                    loadingState = -1,
                    emptyListUpdate = true,
                    error = Error(4, null)
                )
            )
        }
    }

    override fun showNoResults() {
        interactor.sessionInfo()
            .flatMapObservable { interactor.fetchPrimaryMarker(it.userId) }
            .doOnNext { emit(Event.markersUpdateEvent(it, it.isUserSelected)) }
            .count()
            .doOnSuccess { count -> if (count > 0) emit(Event(loadingState = -1, finishStoreFetch = true)) }
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun showLoading() {
        interactor
            .sessionInfo()
            .flatMapObservable { refreshStores(it, true) }
            .subscribeWith(
                errorObserver {
                    // Refresh errors with a code are reported as a code error instead of the
                    // generic error event.
                    when (it) {
                        is ErrorCodeException -> {
                            emit(Event(currentLocationPrepRequired = it.code))
                            true
                        }
                        else -> false
                    }
                }
            ).addTo(disposables)
    }

    override fun hideLoading() {
        emit(Event(loadingState = -1))
    }

    /**
     * Disposes every subscription started by onReady and the user actions; subscriptions made
     * afterwards are added to the same container.
     */
    override fun onUnready() {
        disposables.clear()
    }

    /**
     * The state posted when a search starts: loading 1 for a refresh of the stores and 2 otherwise,
     * with an empty list that clears the shown markers, so the view starts blank and fills as the
     * results come in.
     */
    private fun populateState(isRefreshingStores: Boolean) {
        emit(
            Event(
                loadingState = if (isRefreshingStores) 1 else 2,
                markersListUpdate = ListUpdate(true, emptyList()),
                emptyListUpdate = false
            )
        )
    }

    /**
     * The chain's stores around the request's point, each marked as the user's store when it is
     * (a user without a store, or whose store cannot be read, has the empty id). An empty result
     * clears the stored markers and fails with LocationUnavailableException for the searched point;
     * errors that shouldIgnoreError accepts become an InvalidLocationException for it. The markers
     * found are stored for the user before they are emitted.
     */
    private fun searchMarkers(request: ChainSearch, userId: String): Observable<StoreSearchMarker> {
        return interactor.getStoreForUser(userId).map { it.id }.onErrorReturnItem("")
            .flatMapObservable { userStoreId ->
                interactor.searchStoreMarkers(request.chainId, request.searchLatLong, request.fallbackLatLong)
                    .map { it.toStoreSearchMarker(userStoreId) }
            }
            .toList()
            .onErrorResumeNext { error: Throwable ->
                Single.error(if (shouldIgnoreError(error)) InvalidLocationException(request.searchLatLong) else error)
            }
            .flatMap { markers ->
                when {
                    markers.isEmpty() -> interactor.clearMarkers(userId)
                        .andThen(LocationUnavailableException(request.searchLatLong).asSingleError<List<StoreSearchMarker>>())
                    else -> Single.just(markers)
                }
            }
            .flatMap { markers -> interactor.saveMarkers(userId, markers).toSingleDefault(markers) }
            .flattenAsObservable { it }
    }

    /**
     * The current location once the location needs no preparation (code 0); its point is shown as
     * the location indicator. Any other code fails with an ErrorCodeException carrying it, and no
     * location within 15 seconds fails with a timeout.
     */
    private fun currentLocation(): Single<LatLong> {
        return interactor.getMarkerCount().flatMap { prepRequired ->
            when (prepRequired) {
                0 -> interactor.getCurrentLocation().timeout(15L, TimeUnit.SECONDS)
                    .doOnSuccess { emit(Event(currentLocationIndicatorLocation = it)) }
                else -> ErrorCodeException(prepRequired).asSingleError()
            }
        }
    }

    /**
     * The stored markers once the current location is known; with none stored, it fails so that
     * the general store search runs in their place.
     */
    private fun storedMarkers(markers: List<StoreSearchMarker>): Single<List<StoreSearchMarker>> {
        return when {
            markers.isEmpty() -> NoSuchElementException("no stored store markers").asSingleError()
            else -> currentLocation().ignoreElement().toSingleDefault(markers)
        }
    }

    /**
     * A new search of the chain's stores around the current location: code errors of the location
     * preparation fail it with an ErrorCodeException.
     */
    private fun refreshStores(session: SessionInfo, isRefreshingStores: Boolean): Observable<StoreSearchMarker> {
        return interactor.getMarkerCount().flatMapObservable { prepRequired ->
            when (prepRequired) {
                0 -> sessionRequest(
                    Single.zip(
                        interactor.sessionInfo().map { it.chainId },
                        interactor.getCurrentLocation().timeout(15L, TimeUnit.SECONDS)
                            .doOnSuccess { emit(Event(currentLocationIndicatorLocation = it)) },
                        BiFunction { chainId: String, location: LatLong -> ChainSearch(chainId, location, location) }
                    ),
                    isRefreshingStores,
                    session.userId
                )
                else -> Observable.error(ErrorCodeException(prepRequired))
            }
        }
    }

    /**
     * Searches the stores around the address the query names (the query is saved for the user as
     * consumed first); the current location, when it can be had, gives the distances. The markers
     * found are shown one by one, the errors as their dialogs, and the end of the search fits the
     * map to the stores.
     */
    private fun searchQuery(session: SessionInfo, search: StoreSearchContext): Completable {
        val searchLatLong = interactor.fetchStore(search.query).firstOrError()
            .onErrorResumeNext { t: Throwable ->
                // An address search that finds nothing names the query in its error.
                Single.error(if (t is NoSuchElementException) StoreLookupException(search.query) else t)
            }
            .map { it.swiftlyLatLong }
        val location = currentLocation().map { Optional.of(it) }.onErrorReturn { Optional.empty() }
        val request = Single.zip(
            searchLatLong,
            location,
            BiFunction { latLong: LatLong, current: Optional<LatLong> ->
                ChainSearch(session.chainId, latLong, current.orElse(null))
            }
        )
        return interactor.saveStoreId(session.userId, search.query).andThen(
            sessionRequest(request, true, session.userId)
                .doOnNext { emit(Event.markersUpdateEvent(it, false)) }
                .doOnError { emit(searchErrorEvent(it)) }
                .doOnComplete { emit(Event(loadingState = -1, finishStoreFetch = true)) }
                .ignoreElements()
                .onErrorComplete()
        )
    }

    /**
     * The dialog for a failed query search: no internet for ignored and I/O errors, the query error
     * for an address that cannot be found, and no stores otherwise.
     */
    private fun searchErrorEvent(t: Throwable): Event {
        return when {
            shouldIgnoreError(t) || t is IOException -> Event.currentLocationEvent(null)
            t is StoreLookupException -> Event(loadingState = -1, emptyListUpdate = true, error = Error(2, null))
            t is InvalidLocationException -> Event.currentLocationEvent(t.location)
            t is LocationUnavailableException -> Event.currentLocationAlternateEvent(t.location)
            else -> Event(loadingState = -1, emptyListUpdate = true, error = Error(2, null))
        }
    }

    /**
     * The user's store id paired with the user id; the empty id when the user has no store or it
     * cannot be read.
     */
    private fun userStoreId(userId: String): Single<Pair<String, String>> {
        return interactor.getStoreForUser(userId).map { it.id to userId }.onErrorReturnItem("" to userId)
    }

    /**
     * Marks the marker as the selected one among the stored markers (every other loses its
     * selection, and each is the user's store when its id is the user's) and stores them; a marker
     * not among them is added. Then the marker is shown as selected, with its info window.
     */
    private fun selectMarker(
        marker: StoreSearchMarker,
        userStoreId: String,
        userId: String,
        found: AtomicBoolean
    ): Completable {
        val selected = marker.copy(isUserStore = userStoreId == marker.storeId, isUserSelected = true)
        return interactor.fetchPrimaryMarker(userId)
            .map { location ->
                when {
                    location.storeId == marker.storeId -> {
                        found.set(true)
                        selected
                    }
                    else -> location.copy(isUserStore = userStoreId == location.storeId, isUserSelected = false)
                }
            }
            .toList()
            .flatMap { markers ->
                val stored = if (found.get()) markers else markers + selected
                interactor.saveMarkers(userId, stored).toSingleDefault(stored)
            }
            .autoDispose("storing markers after user selected a marker")
            .onErrorComplete()
            .doOnComplete { emit(Event.markersUpdateEvent(selected, true)) }
    }

}
