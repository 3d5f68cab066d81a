/*
 * A view model for the store directory that takes its events from eventStream and forwards each
 * view call to the presenter it was built with. That presenter is also passed to the base class as
 * the view. onReady is the one call that is not forwarded as-is: the first call goes on as
 * onReady, and every later one becomes refreshStores with the same store id. onUnready does
 * nothing, so the first-ready flag stays set for the life of this object.
 */
package storedirectory.search

import app.session.rx.StoreDirectoryContract.StoreDirectoryEvent
import app.session.rx.StoreDirectoryContract.StoreDirectoryReducer
import app.session.rx.StoreDirectoryContract.StoreDirectoryView
import app.session2.EventViewModel
import io.reactivex.Observable
import app.store2.ContactNumber
import app.store2.StoreWithAmenities

class StoreMapPresenter(collector: StoreDirectoryReducer, presenter: StoreDirectoryView) : EventViewModel<StoreDirectoryEvent, StoreDirectoryView, StoreDirectoryReducer>(collector, presenter), StoreDirectoryView {

    /**
     * The same presenter that the base class receives; every view call is forwarded to it.
     */
    private val delegate = presenter
    /**
     * Set by the first onReady and never cleared, not even by onUnready.
     */
    private var readyReceived = false
    internal var selectedStore: StoreWithAmenities? = null

    override fun eventObservable(): Observable<StoreDirectoryEvent> {
        return eventStream()
    }

    override fun onReady(storeId: String?) {
        // Only the first ready call is passed on; later ones refresh the store instead
        if (!readyReceived) {
            readyReceived = true
            delegate.onReady(storeId)
        } else {
            delegate.refreshStores(storeId)
        }
    }

    override fun onUnready() {
    }

    override fun showStore(store: StoreWithAmenities?) {
        this.delegate.showStore(store)
    }

    override fun dialPhone(contactNumber: ContactNumber) {
        this.delegate.dialPhone(contactNumber)
    }

    override fun showDirections(latitude: Double, longitude: Double, address: String?) {
        this.delegate.showDirections(latitude, longitude, address)
    }

    override fun showSecondaryAction(storeDetails: StoreWithAmenities?) {
        this.delegate.showSecondaryAction(storeDetails)
    }

    override fun refreshStores(storeId: String?) {
        this.delegate.refreshStores(storeId)
    }

    override fun updateStoreSelection(searchTerm: String, isFilterCurrentLocation: Boolean) {
        this.delegate.updateStoreSelection(searchTerm, isFilterCurrentLocation)
    }

    override fun loadStores(searchTerm: String?) {
        this.delegate.loadStores(searchTerm)
    }
}
