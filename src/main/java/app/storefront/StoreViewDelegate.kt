/*
 * View model that is also a StoreView: each view command goes straight to the wrapped presenter,
 * while the event stream comes from the ReadyEventViewModel base built from the collector and the
 * presenter. Only completeAccountCreation adds logic, forwarding once per instance. deepLinkUri,
 * splashStateId, lastStoreUpdate and intents are public and are neither read nor written by these
 * methods.
 */
package app.storefront

import android.content.Intent
import android.net.Uri
import swiftly.data.UserFocus
import app.session2.ReadyEventViewModel
import com.x99only.mobileapp.R
import app.storefront.StoreContract.Event
import app.storefront.StoreContract.StoreEventCollector
import app.storefront.StoreContract.StoreUpdate
import app.storefront.StoreContract.StoreView
import app.product.Section
import io.reactivex.Observable

internal class StoreViewDelegate: ReadyEventViewModel<Event, StoreView, StoreEventCollector>, StoreView {
    /**
     * Set after the first forwarded call and never reset, so later calls are dropped.
     */
    var accountCreationHandled = false
    var deepLinkUri: Uri? = null
    /**
     * Defaults to the main splash state resource id; nothing here changes it.
     */
    var splashStateId = R.id.mainSplashState
    var lastStoreUpdate: StoreUpdate? = null
    val intents = mutableListOf<Intent>()
    /**
     * Wrapped view that receives every forwarded command; assigned only in the constructor.
     */
    val presenter: StoreView

    /**
     * Exposes the base class's eventStream as this source's observable.
     */
    override fun eventObservable(): Observable<Event> {
        return eventStream()
    }

    /**
     * For example, with two calls for different user ids, only the first reaches the presenter.
     */
    override fun completeAccountCreation(userId: Long, accountCreationSuccessUserFocusModification: (UserFocus) -> UserFocus, transitionDuration: Long) {
        if (!this.accountCreationHandled) {
            // The flag is set after this call, so if the presenter throws, the flag stays false
            // and a later call forwards again.
            this.presenter.completeAccountCreation(userId, accountCreationSuccessUserFocusModification, transitionDuration)
            this.accountCreationHandled = true
        }
    }

    override fun showProducts(products: List<Section>?, products2: String?) {
        this.presenter.showProducts(products, products2)
    }

    override fun showFilters(products1: Map<String, String>?, products: String?) {
        this.presenter.showFilters(products1, products)
    }

    override fun showStoreDetails(userFocus1: String?, userFocus: UserFocus?, ownerContext: String?) {
        this.presenter.showStoreDetails(userFocus1, userFocus, ownerContext)
    }

    override fun showFocus(defaultUserFocus: UserFocus, globalSearchContextId: String) {
        this.presenter.showFocus(defaultUserFocus, globalSearchContextId)
    }

    override fun showLoading() {
        this.presenter.showLoading()
    }

    override fun hideLoading() {
        this.presenter.hideLoading()
    }

    override fun showEmpty() {
        this.presenter.showEmpty()
    }

    override fun setLoadingState(loadingState: Int) {
        this.presenter.setLoadingState(loadingState)
    }

    override fun showStoreSearch(index: Int, useFocus: UserFocus?, userFocusArg: String?, name: String?) {
        this.presenter.showStoreSearch(index, useFocus, userFocusArg, name)
    }

    override fun showUserFocus(userFocus: UserFocus?) {
        this.presenter.showUserFocus(userFocus)
    }

    /**
     * Does nothing: the presenter was readied when this view model was made (ReadyEventViewModel).
     */
    override fun onReady() {
    }

    override fun onUnready() {
    }

    override fun showError(message: String?) {
        this.presenter.showError(message)
    }

    override fun showSplash() {
        this.presenter.showSplash()
    }

    override fun navigateBack() {
        this.presenter.navigateBack()
    }

    override fun showStoreSearchResults(searchId: String?, defaultUserFocus: UserFocus, storeSearchContextId: String, productSearchContextId: String) {
        this.presenter.showStoreSearchResults(searchId, defaultUserFocus, storeSearchContextId, productSearchContextId)
    }

    override fun showSoftKeyboard() {
        this.presenter.showSoftKeyboard()
    }

    override fun showStagedSearchTerm(text: String?) {
        this.presenter.showStagedSearchTerm(text)
    }

    override fun submitSearch(term: String) = this.presenter.submitSearch(term)

    /**
     * Expression bodies return whatever the presenter returns, so searchesStores answers with the
     * wrapped view's result.
     */
    override fun searchesStores() = this.presenter.searchesStores()

    override fun requestSkipLogin() = this.presenter.requestSkipLogin()

    override fun confirmSkipLogin() = this.presenter.confirmSkipLogin()

    /**
     * The presenter is kept here as well as handed to the base class, which keeps the collector.
     */
    constructor(collector: StoreEventCollector, presenter: StoreView): super(collector, presenter) {
        // Runs after the base constructor, which has already received the same presenter.
        this.presenter = presenter
    }
}
