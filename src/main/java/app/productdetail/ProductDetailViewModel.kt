/*
 * Keeps the product detail screen's state between views and forwards error requests to the
 * presenter it wraps. It also hands the base class's event stream to the fragment. The fragment
 * stores product and key here and redraws them on start.
 */
package app.productdetail

import app.product.HeroSection
import app.product2.ErrorContract.ErrorPresenter
import app.product2.ErrorContract.ErrorStateMerging
import app.product2.ErrorContract.ErrorViewState
import app.session2.EventViewModel

class ProductDetailViewModel(
    collector: ErrorStateMerging,
    private val eventPresenter: ErrorPresenter
) : EventViewModel<
        ErrorViewState,
        ErrorPresenter,
        ErrorStateMerging>(collector, eventPresenter), ErrorPresenter {

    /**
     * Written by the fragment's render and clearState and read back in onStart.
     */
    @JvmField internal var scenarioKey: String? = null
    @JvmField internal var product: HeroSection? = null
    /**
     * Makes onStart show the loading row; renderProduct resets it.
     */
    @JvmField internal var shouldRefresh = false

    // Set on the first showErrorMessage call; later calls are ignored.
    @JvmField internal var flagError = false

    override fun
            onUnready(

            ) = Unit

    override fun
            eventObservable(

            ) = eventStream()

    override fun
            dismissError(

            ) {

        eventPresenter.dismissError()
    }

    override fun
            showErrorDialog(
        productId: String,
        exception: String?,
        adsNetworkId: String,
        adsSiteId: String,
        adsScreenName: String
    ) {

        eventPresenter.showErrorDialog(
            productId, exception, adsNetworkId, adsSiteId, adsScreenName)
    }

    override fun
            showErrorMessage(
        productId: String,
        exception: String?,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String
    ) {

        // The fragment calls this on every onStart, so only the first start reaches the presenter.
        if (flagError) {
            return
        }

        flagError = true
        eventPresenter.showErrorMessage(
            productId, exception, adsSiteId, adsNetworkId, adsScreenName
        )
    }
}
