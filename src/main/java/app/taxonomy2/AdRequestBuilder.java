/*
 * Combines a cached taxonomy tree and a pair of context strings into one ad request, in the form
 * of an RxJava two-argument combiner. The nine fixed fields come from the constructor and are
 * copied into every request it builds.
 */
package app.taxonomy2;

import cache.CachedValue;
import app.taxonomy.TaxonomyTree;

import io.reactivex.functions.BiFunction;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class AdRequestBuilder implements BiFunction<CachedValue<TaxonomyTree>, Pair<String, String>, TaxonomyRepository.TaxonomyAdRequest> {
    public final String userId;
    public final String chainId;
    public final String taxonomyId;
    public final String taxonomyNodeId;
    public final String siteId;
    public final String networkId;
    public final String screenName;
    public final String baseUrl;
    public final String adSize;

    public AdRequestBuilder( String  userId, String  chainId, String  taxonomyId, String  taxonomyNodeId, String  siteId, String  networkId, String  screenName, String  baseUrl, String  adSize) {
        this.userId = userId;
        this.chainId = chainId;
        this.taxonomyId = taxonomyId;
        this.taxonomyNodeId = taxonomyNodeId;
        this.siteId = siteId;
        this.networkId = networkId;
        this.screenName = screenName;
        this.baseUrl = baseUrl;
        this.adSize = adSize;
    }

    @Override
    public final TaxonomyRepository.TaxonomyAdRequest apply(CachedValue<TaxonomyTree> taxonomyArgument, Pair<String, String> contextArgument) {
        CachedValue cachedTaxonomy = (CachedValue) taxonomyArgument;
        Pair requestContext = (Pair) contextArgument;
        // The single context pair becomes a one-element list, because the request takes a list of
        // contexts.
        List requestContexts = CollectionsKt.listOf(requestContext);
        // The tree is read straight from the cache's value field, with no check on it.
        TaxonomyTree taxonomyTree = (TaxonomyTree) cachedTaxonomy.value;
        // screenName and taxonomyNodeId each fill two arguments of the request, and the cached
        // tree sits between baseUrl and the second screenName.
        return new TaxonomyRepository.TaxonomyAdRequest(this.userId, this.chainId, this.taxonomyId, this.taxonomyNodeId, this.siteId, this.networkId, this.screenName, this.baseUrl, taxonomyTree, this.screenName, this.taxonomyNodeId, this.adSize, requestContexts);
    }
}
