/*
 * Declares the internal taxonomy API: a pluggable expiry check on a creation timestamp, a remote
 * source that fetches trees and sends selections, and two fetch operations that return RxJava
 * Singles for a whole tree or for one node's menu info under a given caching strategy.
 */
package app.taxonomy4

import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyTree
import java.time.OffsetDateTime
import io.reactivex.Completable
import io.reactivex.Single
import session.CachingStrategy

internal interface TaxonomyApi {

    /**
     * A fun interface, so a lambda can serve as the expiry check.
     */
    fun interface ExpiryCheck {
        fun isExpired(createdTimestamp: OffsetDateTime): Boolean
    }

    interface RemoteTaxonomySource {

        /**
         * Fetches a tree for a locale and returns a Single.
         */
        fun fetchNodeDetails(
            endpoint: String, locale: String, token: String
        ): Single<TaxonomyTree>

        /**
         * Sends a selection and returns a Completable that performs the send when subscribed.
         */
        fun submitNodeSelection(
            endpoint: String, modelId: String, message: String, taxonomyTree: TaxonomyTree
        ): Completable
    }

    /**
     * modelId is nullable here, while the node-details fetch requires it.
     */
    fun fetchTaxonomyNodes(
        endpoint: String, token: String, locale: String, options: CachingStrategy,
        modelId: String?,
    ): Single<TaxonomyTree>

    fun fetchTaxonomyNodeDetails(
        endpoint: String, token: String, nodeId: String, locale: String,
        modelId: String, platform: String, options: CachingStrategy, country: String, page: String?,
        query: String,
    ): Single<TaxonomyMenuInfo>

}
