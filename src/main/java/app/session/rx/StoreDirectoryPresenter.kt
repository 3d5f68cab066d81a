package app.session.rx

import app.session.rx.StoreDirectoryContract.StoreDirectoryApi
import app.session.rx.StoreDirectoryContract.StoreDirectoryEvent
import app.store2.ChainConfigurationImageMap
import app.store2.ContactNumber
import app.store2.DepartmentItem
import app.store2.ShowDetailedHoursUpdate
import app.store2.ShowDirections
import app.store2.Store
import app.store2.StoreSearchResults
import app.store2.StoreSummary
import app.store2.StoreWithAmenities
import app.store2.SwiftlyLatLong
import analytics.AnalyticsEvent
import io.reactivex.rxkotlin.addTo
import tracking.trackStoreSelected
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import session.SessionInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.internal.operators.single.SingleDoOnSubscribe

class StoreDirectoryPresenter(
    val api: StoreDirectoryApi,
    val shouldRetry: (Throwable) -> Boolean
) : StoreDirectoryContract.StoreDirectoryView {

    val events: PublishSubject<StoreDirectoryEvent> = PublishSubject.create()
    val disposables = CompositeDisposable()

    override fun loadStores(storeId: String?) {
        // The first load uses mode 1; onReady and refreshStores use mode 2, which is passed to
        // IndexedResultConsumer.
        fetchStores(storeId, 1)
    }

    override fun onReady(storeId: String?) {
        fetchStores(storeId, 2)
    }

    override fun refreshStores(storeId: String?) {
        fetchStores(storeId, 2)
    }

    /**
     * The mode picks how IndexedResultConsumer handles the result, so loadStores and refreshStores
     * can report differently.
     */
    fun fetchStores(storeId: String?, mode: Int) {

        // fetch with the current session, report the result, then complete even on error
        val fetchMapper = Function<SessionInfo, Single<StoreWithAmenities>> { session -> fetchStore(session, storeId) }

        val sessionInfo = api.sessionInfo()
        val fetch = SingleFlatMap(sessionInfo, fetchMapper)
        // The mode is the loading state shown while the fetch runs.
        val withResult = SingleDoOnSubscribe(fetch, Consumer { emitEvent(StoreDirectoryEvent(loadingState = mode)) })
        // Network failures map to errorUpdate 1 and every other throwable to 2, the two error
        // dialogs of the store details.
        val withErrors = SingleDoOnError(withResult, Consumer { error ->
            val errorType = if (!shouldRetry(error)) 2 else 1
            events.onNext(StoreDirectoryEvent(-1, errorUpdate = errorType))
        })
        // Added to disposables so that onUnready cancels a fetch still running.
        CompletableFromSingle(withErrors)
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun showStore(store: StoreWithAmenities?) {
        // A null store is ignored and no loading state or analytics event follows.
        if (store == null) return

        // The store becomes the user's store and the only selected search marker; both steps run
        // together and the result completes only when both have.
        val sessionStep = Function<SessionInfo, Completable> { session ->
            val storeSummary = StoreSummary(
                // The street address, as the map's path saves it (addressLine1 is the city).
                store.storeName,
                store.postalCode,
                store.storeEntry.storeNumber,
                store.storeEntry.storeId,
                SwiftlyLatLong(store.latitude, store.longitude),
            )
            Completable.mergeArray(
                api.updateStore(session.userId, session.chainId, storeSummary),
                // Marker filtering is turned into a completable so it can run with the store
                // update.
                api.filterStoreMarkers(session.userId, StoreIdFilter(store.storeEntry.storeId)).onErrorComplete(),
            )
        }

        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                emitEvent(
                    StoreDirectoryEvent(
                        loadingState = -1,
                        showShowDetailedHoursUpdate = ShowDetailedHoursUpdate(store.storeEntry.primaryDepartment.name, true),
                        storeSelectionEnabledUpdate = 0
                    )
                )
            }

            override fun onError(e: Throwable) {
                emitEvent(
                    StoreDirectoryEvent(
                        loadingState = -1,
                        errorUpdate = 3
                    )
                )
            }

        }

        api
            .sessionInfo()
            .flatMapCompletable(sessionStep)
            // Every subscription shows the loading state 2.
            .doOnSubscribe { events.onNext(StoreDirectoryContract.StoreDirectoryEvent(2)) }
            .subscribe(observer)
        // Added to disposables so that onUnready stops this observer before it can emit to a view
        // that has left.
        observer.addTo(disposables)

        // Recorded as soon as the switch starts, whether or not it later succeeds.
        AnalyticsEvent.trackStoreSelected(store.storeEntry.storeId)
    }

    override fun dialPhone(contactNumber: ContactNumber) {
        // A number labelled fax in any letter case is never offered for dialling.
        if (contactNumber.displayName.lowercase() == "fax") return

        emitEvent(StoreDirectoryEvent(phoneForContactingStore = contactNumber.value))
    }

    override fun showDirections(lat: Double, long: Double, storeName: String?) {
        emitEvent(StoreDirectoryEvent(directions = ShowDirections(SwiftlyLatLong(lat, long), storeName)))
    }

    override fun showSecondaryAction(store: StoreWithAmenities?) {
        emitEvent(StoreDirectoryEvent(showSecondaryActionStore = store))
    }

    override fun eventObservable(): Observable<StoreDirectoryEvent> = events

    /**
     * The given store, or the user's own when none is given, with the chain's amenities and
     * accessibility features it offers. Its event ends the loading, carries the store and tells how
     * it can be chosen: 0 when it is the user's store, 1 when the user has none, 2 when the user
     * has another one.
     */
    fun fetchStore(session: SessionInfo, storeId: String?): Single<StoreWithAmenities> {
        // A user without a store (or whose store cannot be read) has the empty id.
        return api.getStoreForUser(session.userId).map { it.id }.onErrorReturnItem("")
            .flatMap { userStoreId ->
                Single.zip(
                    api.getChainDetails(session.chainId, storeId ?: userStoreId),
                    api.getChainInfo(session.chainId),
                    api.currentBaseUrl(),
                    Function3 { store: Store, chain: StoreSearchResults, baseUrl: String ->
                        // The chain lists every amenity and accessibility feature; the store names
                        // the ones it has.
                        val imageMaps = { items: List<DepartmentItem>, ids: List<String> ->
                            items.filter { it.id in ids }.map {
                                ChainConfigurationImageMap(
                                    displayName = it.label,
                                    imageBaseUrl = baseUrl,
                                    chainId = session.chainId,
                                    storeId = store.storeId,
                                    imageIdentifier = it.imageUrl,
                                    contentDescription = it.accessibilityString,
                                    id = it.id,
                                )
                            }
                        }
                        StoreWithAmenities(
                            store,
                            imageMaps(chain.nearbyStores, store.amenities),
                            imageMaps(chain.favoriteStores, store.accessibility),
                            store.storeId == userStoreId,
                        )
                    },
                ).doOnSuccess { store ->
                    emitEvent(
                        StoreDirectoryEvent(
                            loadingState = -1,
                            store = store,
                            storeSelectionEnabledUpdate = when {
                                store.isUserStore -> 0
                                userStoreId.isEmpty() -> 1
                                else -> 2
                            }
                        )
                    )
                }
            }
    }

    fun emitEvent(event: StoreDirectoryEvent) {
        events.onNext(event)
    }

    override fun updateStoreSelection(storeName: String, isStoreSelected: Boolean) {
        // A selected store hides its detailed hours and an unselected one shows them, so the flag
        // is the opposite of isStoreSelected.
        val disableStoreInformation = when (isStoreSelected) {
            true -> StoreDirectoryEvent(showShowDetailedHoursUpdate = ShowDetailedHoursUpdate(storeName, false))
            false -> StoreDirectoryEvent(showShowDetailedHoursUpdate = ShowDetailedHoursUpdate(storeName, true))
        }

        events.onNext(disableStoreInformation)
    }

    override fun onUnready() {
        disposables.clear()
    }
}
