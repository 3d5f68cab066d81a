/*
 * Wraps a product presenter and forwards most calls to it unchanged. It turns repeat
 * startObserving calls into delayed category fetches, so the wrapped presenter starts observing
 * once per wrapper. The first call forwards every argument; later calls reload only the node id
 * they were given. Events come from the EventViewModel base stream, and onUnready is not
 * forwarded.
 */
package app.productdetail

import app.product.Product
import app.product2.ProductContract
import app.session2.EventViewModel
import app.taxonomy.TaxonomyNode
import io.reactivex.Observable

/** Filters [ProductContract.ProductPresenter.startObserving] invocations to prevent duplicates. */
class ProductsPresenterWrapper(
    collector: ProductContract.ProductStateMerging,
    val presenter: ProductContract.ProductPresenter
) : EventViewModel<ProductContract.Event, ProductContract.ProductPresenter, ProductContract.ProductStateMerging>(collector, presenter),
    ProductContract.ProductPresenter {

    /**
     * Set after the first forwarded startObserving and not reset by any method here.
     */
    private var startedObservingProducts = false
    /**
     * lastTaxonomyNodeId holds the node id of the latest startObserving call; lastStartRequest
     * is never read or written by the methods shown.
     */
    private var lastStartRequest: ProductContract.StartObservingRequest? = null
    private var lastTaxonomyNodeId: String? = null
    /**
     * The category data the fragment last received, kept across view recreation.
     */
    var adsPresenter: ProductContract.CategoryData? = null
    var pending = false
    var active = true

    /**
     * Returns the base class's eventStream() rather than the wrapped presenter's events.
     */
    override fun eventObservable(): Observable<ProductContract.Event> {
        return eventStream()
    }

    override fun startObserving(
        adsSiteId: String?,
        adsNetworkId: String?,
        categoryPreviewHeroAdPosition: String?,
        taxonomyNodeId: String?,
        fieldBinding: String?,
        isRefresh: Boolean
    ) {
        // Recorded before the branch so a repeat call fetches its own node: start with "a", then
        // call with "b", and "b" is fetched.
        lastTaxonomyNodeId = taxonomyNodeId
        if (!startedObservingProducts) {
            presenter.startObserving(
                adsSiteId,
                adsNetworkId,
                categoryPreviewHeroAdPosition,
                taxonomyNodeId,
                fieldBinding,
                isRefresh
            )

            // Set only after the call returns, so if startObserving throws, the next call forwards
            // again.
            startedObservingProducts = true
        } else {
            // Repeat calls ignore their other arguments and reload lastTaxonomyNodeId, the node id
            // just passed, after 400 ms.
            presenter.fetchCategoryInfo(lastTaxonomyNodeId, 400)
        }
    }

    override fun showCategory(node: TaxonomyNode) {
        presenter.showCategory(node)
    }

    /**
     * Passes delayMillis through unchanged, while startObserving's repeat path fixes it at 400.
     */
    override fun fetchCategoryInfo(taxonomyNodeId: String?, delayMillis: Long) {
        presenter.fetchCategoryInfo(taxonomyNodeId, delayMillis)
    }

    override fun fetchCategory(query: String) {
        presenter.fetchCategory(query)
    }

    override fun loadProductDetails(
        adsSiteId: String?,
        adsNetworkId: String?,
        taxonomyNodeId: String?,
        categoryPreviewHeroAdPosition: String?,
        fieldBinding: String?,
        isRefresh: Boolean,
        showOnlyKeywordMatchingProducts: Boolean
    ) {
        presenter.loadProductDetails(
            adsSiteId,
            adsNetworkId,
            taxonomyNodeId,
            categoryPreviewHeroAdPosition,
            fieldBinding,
            isRefresh,
            showOnlyKeywordMatchingProducts
        )
    }

    override fun showProductDetails(product: Product) {
        presenter.showProductDetails(product)
    }

    override fun loadCategoryData(categoryId: String) {
        presenter.loadCategoryData(categoryId)
    }

    /**
     * No-op: unready notices stop here.
     */
    override fun onUnready() {}

    override fun onProductSelected(product: Product) {
        presenter.onProductSelected(product)
    }

    override fun userRequestedDismissError() {
        presenter.userRequestedDismissError()
    }
}
