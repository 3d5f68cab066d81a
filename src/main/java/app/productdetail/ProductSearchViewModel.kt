/*
 * Passes the search screen's actions to the presenter unchanged and holds the screen's state
 * fields. These include the filter state whose query ReloadSearchQueryAction sends again. onSearch
 * is the one call that is guarded.
 */
package app.productdetail

import app.product2.SearchContract
import app.session2.EventViewModel
import app.product.Product
import io.reactivex.Observable
import product.search.SearchHistoryMatch

class ProductSearchViewModel(
	collector: SearchContract.SearchEventStream, 
	val presenter: SearchContract.SearchView, 
) : EventViewModel<SearchContract.SearchEvent, SearchContract.SearchView, SearchContract.SearchEventStream>(collector, presenter), 
	SearchContract.SearchView {

    /**
     * May be null; ReloadSearchQueryAction then sends an empty query.
     */
    var filterState: SearchContract.SearchData? = null

    var isStarted: Boolean = false

    var isLoaded: Boolean = false

    var items: List<SearchHistoryMatch>? = null

    var isFirstLoad = true

	override fun eventObservable(): Observable<SearchContract.SearchEvent> {
		return eventStream()
	}

	override fun onUnready() {
	}

	/**
	 * Only the first onSearch reaches the presenter. No method here resets isStarted, so later
	 * calls return early, even those with forceRefresh set to true.
	 */
	override fun onSearch(adsSiteId: String?, adsNetworkId: String?, adsScreenName: String?, forceRefresh: Boolean) {
        if (isStarted) {


            return
        }
        isStarted = true

        presenter.onSearch(adsSiteId, adsNetworkId, adsScreenName, forceRefresh)
	}

	override fun onProductSelected(productId: String?, adsSiteId: String?, adsNetworkId: String?, adsScreenName: String?, isSaved: Boolean) {
		presenter.onProductSelected(productId, adsSiteId, adsNetworkId, adsScreenName, isSaved)
	}

	override fun onQueryChanged(searchQuery: String?) {
		presenter.onQueryChanged(searchQuery)
	}

	override fun onRefresh() {
		presenter.onRefresh()
	}

	override fun onClearHistory() {
		presenter.onClearHistory()
	}

	override fun onHistoryItemSelected(item: SearchHistoryMatch) {
		presenter.onHistoryItemSelected(item)
	}

	override fun onShowProductDetails(product: Product, rowSource: String?) {
		presenter.onShowProductDetails(product, rowSource)
	}

	override fun onHistoryItemRemoved(item: SearchHistoryMatch) {
		presenter.onHistoryItemRemoved(item)
	}
}
