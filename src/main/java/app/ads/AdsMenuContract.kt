/*
 * Defines the contract between the ads menu presenter and its data side. The actions fetch a
 * taxonomy node as a Single and save a chosen node. The view interface takes screen and node
 * callbacks and gives out Event values through EventSource. The presenter fills only the fields
 * for one update in each Event.
 */
package app.ads

import swiftly.data.LoadingState
import app.session3.EventSource
import app.session3.SessionManager
import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyNode
import session.CachingStrategy
import io.reactivex.Single

interface AdsMenuContract {

    interface AdsMenuActions : SessionManager {
        /**
         * Takes the ids and screen name separately from the caching strategy, so the caller
         * chooses cache-first or network-only for each request.
         */
        fun fetchNode(
            userId: String,
            chainId: String,
            adsSiteId: String,
            adsNetworkId: String,
            screenName: String,
            taxonomyId: String,
            cachingStrategy: CachingStrategy,
            taxonomyNodeId: String
        ): Single<TaxonomyMenuInfo>

        fun saveSelection(userId: String, chainId: String, node: TaxonomyNode)
    }

    interface AdsMenuView : EventSource<Event> {
        fun onAdsScreen(
            adsSiteId: String,
            adsNetworkId: String,
            screenName: String,
            taxonomyId: String,
            taxonomyNodeId: String
        )

        fun onTaxonomyScreen(
            adsSiteId: String,
            adsNetworkId: String,
            screenName: String,
            taxonomyId: String,
            taxonomyNodeId: String
        )

        fun onNode(node: TaxonomyNode)
    }

    /**
     * A field left at its default of zero or null means the event carries no update of that kind.
     */
    data class Event(
        override val loadingState: Int = 0,
        val taxonomyMenuInfoUpdate: TaxonomyMenuInfo? = null,
        val showTaxonomyError: Boolean = false,
        val hasConnectionUpdate: Boolean? = null,
        val nodeId: String? = null,
        val nodeRenderingTemplate: String? = null
    ) : LoadingState
}
