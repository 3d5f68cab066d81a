/*
 * Implements the ads menu component by handing all SessionManager calls to the delegate through
 * Kotlin class delegation. Selections are saved through TaxonomySaver, and node fetches go to
 * TaxonomyApi.
 */
package app.ads

import app.session3.SessionManager
import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyNode
import app.taxonomy4.TaxonomyApi
import app.taxonomy4.TaxonomySaver
import session.CachingStrategy
import io.reactivex.Single

internal class DelegatingSessionRepository(
    private val delegate: SessionManager,
    private val requestFactory: TaxonomyApi,
    private val sessionUpdater: TaxonomySaver
) : SessionManager by delegate, AdsMenuComponent {

    override fun saveSelection(userId: String, chainId: String, node: TaxonomyNode) =
        sessionUpdater.saveSelection(userId, chainId, node)

    /**
     * Passes its parameters through in the same order and adds null and the fixed string "375x*"
     * as the last two arguments.
     */
    override fun fetchNode(
        userId: String,
        chainId: String,
        adsSiteId: String,
        adsNetworkId: String,
        screenName: String,
        taxonomyId: String,
        cachingStrategy: CachingStrategy,
        taxonomyNodeId: String
    ): Single<TaxonomyMenuInfo> = requestFactory.fetchTaxonomyNodeDetails(
        userId,
        chainId,
        adsSiteId,
        adsNetworkId,
        screenName,
        taxonomyId,
        cachingStrategy,
        taxonomyNodeId,
        null,
        "375x*"
    )
}
