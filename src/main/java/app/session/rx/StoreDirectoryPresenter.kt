package app.session.rx

import app.session.rx.StoreDirectoryContract.StoreDirectoryApi
import app.session.rx.StoreDirectoryContract.StoreDirectoryEvent
import app.product2.ProductFetchMapper
import app.product2.SessionStepFunction
import app.store2.ContactNumber
import app.store2.ShowDetailedHoursUpdate
import app.store2.ShowDirections
import app.store2.StoreWithAmenities
import app.store2.SwiftlyLatLong
import analytics.AnalyticsEvent
import com.caltano.feature.identity.azureb2c.app.android.rx.IndexedResultConsumer
import com.caltano.feature.identity.ui.android.rx.EventConsumer
import com.caltano.feature.identity.ui.android.rx.RxEventConsumer
import io.reactivex.rxkotlin.addTo
import tracking.record
import io.reactivex.Observable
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
        val fetchMapper = ProductFetchMapper(this, storeId)

        val sessionInfo = api.sessionInfo()
        val fetch = SingleFlatMap(sessionInfo, fetchMapper)
        val withResult = SingleDoOnSubscribe(fetch, IndexedResultConsumer(this, mode))
        val withErrors = SingleDoOnError(withResult, EventConsumer(this))
        // Added to disposables so that onUnready cancels a fetch still running.
        CompletableFromSingle(withErrors)
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun showStore(store: StoreWithAmenities?) {
        // A null store is ignored and no loading state or analytics event follows.
        if (store == null) return

        val sessionStep = SessionStepFunction(store, this)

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
            .doOnSubscribe(RxEventConsumer(this))
            .subscribe(observer)
        // Added to disposables so that onUnready stops this observer before it can emit to a view
        // that has left.
        observer.addTo(disposables)

        // Recorded as soon as the switch starts, whether or not it later succeeds.
        record(AnalyticsEvent, store.countryName)
    }

    override fun dialPhone(contactNumber: ContactNumber) {
        // A number labelled fax in any letter case is never offered for dialling.
        if (contactNumber.displayName.lowercase() == "fax") return

        emitEvent(StoreDirectoryEvent(phoneForContactingStore = contactNumber.value))
    }

    override fun showDirections(lat: Double, long: Double, storeName: String) {
        emitEvent(StoreDirectoryEvent(directions = ShowDirections(SwiftlyLatLong(lat, long), storeName)))
    }

    override fun showSecondaryAction(store: StoreWithAmenities?) {
        emitEvent(StoreDirectoryEvent(showSecondaryActionStore = store))
    }

    override fun eventObservable(): Observable<StoreDirectoryEvent> = events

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
