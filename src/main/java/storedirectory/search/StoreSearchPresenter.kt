/*
 * A view model for store search that takes its events from eventStream and forwards each view call
 * to the presenter it was built with. That presenter is also passed to the base class as the view.
 * showCurrentLocation is the one exception: the first call goes on with its location and search
 * value, and every later one becomes showNoResults, whatever its arguments. onUnready does
 * nothing, so the search-started flag is never reset.
 */
package storedirectory.search

import app.session.rx.StoreSearchContract
import app.session.rx.StoreSearchContract.EventMergeStrategy
import app.session.rx.StoreSearchContract.StoreSearchView
import app.session2.EventViewModel
import io.reactivex.Observable
import app.store2.StoreSearchMarker
import app.store2.StoreWithAmenities
import app.store2.SwiftlyLatLong

class StoreSearchPresenter(collector: EventMergeStrategy,
                                       presenter: StoreSearchView) : EventViewModel<StoreSearchContract.Event,
        StoreSearchView, EventMergeStrategy>(collector, presenter), StoreSearchView {

    private val storesWithAmenities: MutableSet<StoreWithAmenities> = mutableSetOf()
    private val filteredStores: MutableList<StoreWithAmenities> = mutableListOf()

    val delegate = presenter
    /**
     * Set by the first showCurrentLocation and never cleared afterwards.
     */
    private var searchStarted: Boolean = false

    override fun eventObservable(): Observable<StoreSearchContract.Event> {
        return eventStream()
    }

    override fun showCurrentLocation(latLong: SwiftlyLatLong?, searchValue: String?) {
        // Only the first call starts a search; later ones show no results
        if (!searchStarted) {
            searchStarted = true
            delegate.showCurrentLocation(latLong, searchValue)
        } else {
            delegate.showNoResults()
        }
    }

    override fun showLoading() {
        delegate.showLoading()
    }

    override fun hideLoading() {
        delegate.hideLoading()
    }

    override fun showMarker(storeSearchMarker: StoreSearchMarker) {
        delegate.showMarker(storeSearchMarker)
    }

    override fun showSecondaryActionMarker(storeSearchMarker: StoreSearchMarker) {
        delegate.showSecondaryActionMarker(storeSearchMarker)
    }

    override fun showNoResults() {
        delegate.showNoResults()
    }

    override fun showSelectedStore(storeSearchMarker: StoreSearchMarker) {
        delegate.showSelectedStore(storeSearchMarker)
    }

    override fun onUnready() {
    }

    override fun showStoreMarker(storeSearchMarker: StoreSearchMarker) {
        delegate.showStoreMarker(storeSearchMarker)
    }

    override fun userRequestedHideError() {
        delegate.userRequestedHideError()
    }

    override fun setLocationHardwareSetupRequired(required: Boolean) {
        delegate.setLocationHardwareSetupRequired(required)
    }
}
