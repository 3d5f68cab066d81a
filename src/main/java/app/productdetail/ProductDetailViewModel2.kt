/*
 * Passes the detail screen's calls on to the presenter and keeps the screen's product, store id
 * and placeholder flag so the fragment can redraw them in onStart. onReady reaches the presenter
 * only once, and eventObservable returns the event stream supplied by the base class.
 */
package app.productdetail

import app.product2.ErrorContracts
import app.session2.EventViewModel
import app.product.HeroSection
import io.reactivex.Observable

class ProductDetailViewModel2(
	collector: ErrorContracts.ErrorListener, 
	private val presenter: ErrorContracts.ErrorPresenter, 
) : EventViewModel<ErrorContracts.ErrorState, ErrorContracts.ErrorPresenter, ErrorContracts.ErrorListener>(collector, presenter), 
	ErrorContracts.ErrorPresenter {

    var isReady = false
        get() = field

    var product: HeroSection? = null
        get() = field

    var sourceId: String? = null
        get() = field

    var showingPlaceholder = false
        get() = field

    override fun eventObservable(): Observable<ErrorContracts.ErrorState> {
        return eventStream()
    }

    /**
     * No method here sets isReady back to false, so every later onReady call, including the one
     * from each onStart, returns without reaching the presenter.
     */
    override fun onReady(productId: String?) {

        if (isReady) {

            return

        } else {

            isReady = true
        }

        presenter.onReady(productId)

    }

    override fun onUnready() {
    }

    override fun onErrorDismissed() {
        presenter.onErrorDismissed()
    }

    override fun showError(productId: String?, adsNetworkId: String?, adsSiteId: String?, adsScreenName: String?) {
        presenter.showError(productId, adsNetworkId, adsSiteId, adsScreenName)

    }
}
