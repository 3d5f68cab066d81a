package app.storefront

import swiftly.data.UserFocus
import app.product.Section
import app.storefront.StoreContract.Event
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The main screen's view: every screen action becomes a [StoreContract.Event] on [eventSubject];
 * the interactor serves the session lookups its stream steps make.
 */
class StorefrontPresenter(storePresenter: StoreContract.StorePresenter): StoreContract.StoreView {
    @JvmField
    val interactor: StoreContract.StorePresenter = storePresenter

    @JvmField
    val eventSubject: PublishSubject<Event> = PublishSubject.create()

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun onUnready() {
    }

    override fun showFocus(defaultUserFocus: UserFocus, globalSearchContextId: String) {
        eventSubject.onNext(Event(userFocusUpdate = defaultUserFocus))
    }

    override fun showProducts(products: List<Section>?, products2: String?) {
        eventSubject.onNext(Event(revealContentLoggedIn = !products.isNullOrEmpty()))
    }

    override fun showStoreSearch(index: Int, useFocus: UserFocus?, userFocusArg: String?, name: String?) {
        eventSubject.onNext(Event(showExternalContent = StoreContract.ShowStoreSearch(null), userFocusUpdate = useFocus))
    }

    override fun setLoadingState(loadingState: Int) {
        eventSubject.onNext(Event(loadingState = loadingState))
    }

    override fun showError(message: String?) {
        // No event field carries an error; the screen shows it through its loading state.
        eventSubject.onNext(Event(loadingState = StoreContract.DEFAULT_LOADING_STATE))
    }

    override fun showUserFocus(userFocus: UserFocus?) {
        eventSubject.onNext(Event(userFocusUpdate = userFocus))
    }

    override fun showStoreDetails(userFocus1: String?, userFocus2: UserFocus?, userFocusArg: String?) {
        eventSubject.onNext(Event(userFocusUpdate = userFocus2))
    }

    override fun navigateBack() {
        eventSubject.onNext(Event(navigateBack = true))
    }

    override fun showFilters(products: Map<String, String>?, products2: String?) {
        eventSubject.onNext(Event(showProductFilterAndSort = StoreContract.ShowProductFilterAndSort(true, products2)))
    }

    override fun completeAccountCreation(userId: Long, accountCreationSuccessUserFocusModification: (UserFocus) -> UserFocus, transitionDuration: Long) {
        eventSubject.onNext(Event(loggedInStateUpdate = true, revealContentLoggedIn = true))
    }

    override fun showStoreSearchResults(searchId: String?, defaultUserFocus: UserFocus, storeSearchContextId: String, productSearchContextId: String) {
        eventSubject.onNext(Event(showExternalContent = StoreContract.DismissStoreSearch, userFocusUpdate = defaultUserFocus))
    }

    override fun showEmpty() {
        eventSubject.onNext(Event(revealContentLoggedIn = false))
    }

    override fun hideLoading() {
        eventSubject.onNext(Event(loadingState = StoreContract.DEFAULT_LOADING_STATE))
    }

    override fun showSoftKeyboard() {
        eventSubject.onNext(Event(showSoftKeyboard = true))
    }

    override fun showLoading() {
        eventSubject.onNext(Event(loadingState = 1))
    }

    override fun showSplash() {
        eventSubject.onNext(Event(loggedInStateUpdate = false))
    }

    override fun showStagedSearchTerm(text: String?) {
        eventSubject.onNext(Event(stagedSearchTerm = text))
    }
}
