package app.ads

import app.ads.AdsMenuContract.AdsMenuActions
import app.ads.AdsMenuContract.Event
import app.callbacks.ActionDispatcher
import app.callbacks.NodeResultConsumer
import app.product2.ProductSearchFunction
import app.product2.ScreenEventConsumer
import app.taxonomy.TaxonomyNode
import com.caltano.feature.identity.azureb2c.app.android.rx.IndexedResultConsumer
import uk.n_2

/**
 * Drives the ads and taxonomy menus and publishes Event updates to subscribers.
 */
class AdsMenuPresenter(private val actions: AdsMenuActions) :
    AdsMenuContract.AdsMenuView {

    private val events: sl.a_2<Event> = sl.a_2()
    private val disposables = wk.a_2()

    /**
     * ads and status tell the product search and the subscribe handler which screen started the
     * load.
     */
    private fun loadAdsMenu(
        adsSiteId: String,
        adsNetworkId: String,
        ads: Boolean,
        status: Int,
        screenName: String,
        taxonomyId: String,
        taxonomyNodeId: String
    ) {
        val sessionObs = actions.sessionInfo()
        val menuWithProductsObs = gl.g_2(
            sessionObs,
            ProductSearchFunction(this, taxonomyId, taxonomyNodeId, adsSiteId, adsNetworkId, ads, screenName)
        )
        // Elements are ignored; results reach the view only through the consumers' side effects.
        // The subscription is held in disposables so onUnready can cancel it.
        fg.c_2.a(
            menuWithProductsObs
                .doOnSubscribe(IndexedResultConsumer(this, status))
                .doOnError(ErrorConsumer(this, 0))
                .doAfterTerminate(ActionDispatcher(this))
                .ignoreElements()
                .j()
                .k(),
            disposables
        )
    }

    override fun onAdsScreen(adsSiteId: String, adsNetworkId: String, screenName: String, taxonomyId: String, taxonomyNodeId: String) {
        // Ads screens load with status 2, taxonomy screens with status 1.
        loadAdsMenu(adsSiteId, adsNetworkId, true, 2, screenName, taxonomyId, taxonomyNodeId)
    }

    override fun onTaxonomyScreen(
        adsSiteId: String,
        adsNetworkId: String,
        screenName: String,
        taxonomyId: String,
        taxonomyNodeId: String
    ) {
        loadAdsMenu(adsSiteId, adsNetworkId, false, 1, screenName, taxonomyId, taxonomyNodeId)
    }

    override fun onNode(node: TaxonomyNode) {
        val sessionObservable = actions.sessionInfo()
        val deviceFeatureObservable = il.g_2(sessionObservable, ScreenEventConsumer(this, node))
        val invocation = cl.i_2(NodeResultConsumer(this, node))
        // A NullPointerException from subscribing is rethrown as is. Any other failure is
        // reported, then wrapped as the cause of a NullPointerException, since only that type is
        // let out here.
        try {
            deviceFeatureObservable.b(dl.g_2.a_2(invocation))
        } catch (e: NullPointerException) {
            throw e
        } catch (t: Throwable) {
            ve.w_2.r(t)
            ql.a_2.b(t)
            val npe = NullPointerException("Actually not, but can't pass out an exception otherwise...")
            npe.initCause(t)
            throw npe
        }
        // Tracked only after a successful subscribe, so a failed subscribe leaves nothing to
        // dispose.
        fg.c_2.a(invocation, disposables)
    }

    override fun eventObservable(): n_2<Event> {
        return events
    }

    /**
     * Cancels every load still running; later calls can add new subscriptions again.
     */
    override fun onUnready() {
        disposables.d()
    }
}
