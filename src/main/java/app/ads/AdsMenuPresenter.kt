/*
 * Turns view callbacks into Rx chains that read the session and then fetch or save through the
 * actions. Results go out as Event values on one PublishSubject, which eventObservable exposes.
 * Both screen callbacks use loadAdsMenu, which gets the user and chain ids from the session,
 * fetches the node, and emits a loading event, the menu, any error and a finish event. onNode
 * saves the selection and then emits the node's id and rendering template. Every subscription is
 * held in one CompositeDisposable, which onUnready clears to cancel work still in flight.
 */
package app.ads

import app.ads.AdsMenuContract.AdsMenuActions
import app.ads.AdsMenuContract.Event
import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyNode
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import session.CachingStrategy
import session.SessionInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class AdsMenuPresenter(private val actions: AdsMenuActions) :
    AdsMenuContract.AdsMenuView {

    /**
     * A PublishSubject replays nothing, so a view that subscribes after a load has started misses
     * the events already sent.
     */
    private val events: PublishSubject<Event> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    /**
     * status becomes the loadingState of the start event: 2 from onAdsScreen and 1 from
     * onTaxonomyScreen. The value -1 marks the end of the load either way.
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
            Function<SessionInfo, Observable<TaxonomyMenuInfo>> { sessionInfo ->
                // ads switches caching on for ads screens and off for taxonomy screens; a loaded
                // menu goes to the view.
                val caching = if (ads) CachingStrategy.Defaults.CACHE_FIRST else CachingStrategy.Defaults.NETWORK_ONLY
                actions.fetchNode(sessionInfo.userId, sessionInfo.chainId, taxonomyId, taxonomyNodeId, adsSiteId, adsNetworkId, caching, screenName)
                    .doOnSuccess { info -> events.onNext(Event(taxonomyMenuInfoUpdate = info)) }
                    .toObservable()
            }
        )
        // doAfterTerminate sends -1 after success and after error, but not when the chain is
        // disposed mid-load. onErrorComplete swallows the error after showTaxonomyError is sent,
        // so the bare subscribe() has no error left to pass on.
        menuWithProductsObs
            .doOnSubscribe { events.onNext(Event(loadingState = status)) }
            .doOnError { events.onNext(Event(showTaxonomyError = true)) }
            .doAfterTerminate { events.onNext(Event(loadingState = -1)) }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    override fun onAdsScreen(adsSiteId: String, adsNetworkId: String, screenName: String, taxonomyId: String, taxonomyNodeId: String) {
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
        // saveSelection runs inside the session's success callback. If it throws, the chain fails
        // instead of completing, so the node event is not sent.
        val deviceFeatureObservable = SingleDoOnSuccess(sessionObservable, Consumer<SessionInfo> { sessionInfo ->
            actions.saveSelection(sessionInfo.userId, sessionInfo.chainId, node)
        })
        // The error consumer is empty, so a failed session read or save emits no event at all.
        val invocation = CallbackCompletableObserver(Consumer<Throwable> { }, Action {
            events.onNext(Event(nodeId = node.id, nodeRenderingTemplate = node.renderingTemplate))
        })
        // Completable.subscribe rethrows a NullPointerException from subscribing as is. Any other
        // failure is reported, then wrapped as the cause of a NullPointerException, since only that
        // type is let out there.
        deviceFeatureObservable.ignoreElement().subscribe(invocation)
        // The observer is added after subscribing, so onUnready's clear also disposes it and stops
        // a late node event.
        invocation.addTo(disposables)
    }

    override fun eventObservable(): Observable<Event> {
        return events
    }

    /**
     * clear() disposes the current work but leaves the container usable, so later screen callbacks
     * can subscribe again.
     */
    override fun onUnready() {
        disposables.clear()
    }
}
