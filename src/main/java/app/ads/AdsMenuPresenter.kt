package app.ads

import app.ads.AdsMenuContract.AdsMenuActions
import app.ads.AdsMenuContract.Event
import app.callbacks.ActionDispatcher
import app.callbacks.NodeResultConsumer
import app.product2.ProductSearchFunction
import app.product2.ScreenEventConsumer
import app.taxonomy.TaxonomyNode
import com.caltano.feature.identity.azureb2c.app.android.rx.IndexedResultConsumer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

/**
 * Drives the ads and taxonomy menus and publishes Event updates to subscribers.
 */
class AdsMenuPresenter(private val actions: AdsMenuActions) :
    AdsMenuContract.AdsMenuView {

    private val events: PublishSubject<Event> = PublishSubject.create()
    private val disposables = CompositeDisposable()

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
        val menuWithProductsObs = SingleFlatMapObservable(
            sessionObs,
            ProductSearchFunction(this, taxonomyId, taxonomyNodeId, adsSiteId, adsNetworkId, ads, screenName)
        )
        // Elements are ignored; results reach the view only through the consumers' side effects.
        // The subscription is held in disposables so onUnready can cancel it.
        menuWithProductsObs
            .doOnSubscribe(IndexedResultConsumer(this, status))
            .doOnError(ErrorConsumer(this, 0))
            .doAfterTerminate(ActionDispatcher(this))
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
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
        val deviceFeatureObservable = SingleDoOnSuccess(sessionObservable, ScreenEventConsumer(this, node))
        val invocation = CallbackCompletableObserver(NodeResultConsumer(this, node))
        // Completable.subscribe rethrows a NullPointerException from subscribing as is. Any other
        // failure is reported, then wrapped as the cause of a NullPointerException, since only that
        // type is let out there.
        deviceFeatureObservable.ignoreElement().subscribe(invocation)
        // Tracked only after a successful subscribe, so a failed subscribe leaves nothing to
        // dispose.
        invocation.addTo(disposables)
    }

    override fun eventObservable(): Observable<Event> {
        return events
    }

    /**
     * Cancels every load still running; later calls can add new subscriptions again.
     */
    override fun onUnready() {
        disposables.clear()
    }
}
