/*
 * Handles errors from a merchandized-category fetch by either reissuing the fetch or turning the
 * failure into a Single. apply casts its input to a Throwable. A RetryableError without a cause
 * leads to ProductRepositoryImpl.fetchMerchandizedCategory, called with the error's message and
 * code followed by the thirteen captured request values. A RetryableError that has a cause yields
 * an error call built from that cause, and every other throwable goes to
 * DisposableExtensions.toErrorCall as is. All state is final and set once in the constructor, so
 * one instance can handle repeated errors from the same request.
 */
package ads.taxonomy;

import app.rx.DisposableExtensions;
import auth2.ApiErrors;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

public final class ChainRetryMapper implements Function {

    public final ProductRepositoryImpl repository;

    public final String chainId;

    public final String adsSiteId;

    public final String adsNetworkId;

    public final String taxonomyNodeId;

    public final String taxonomyId;

    public final String renderingTemplate;

    public final String categoryPreviewHeroAdPosition;

    public final boolean forceReload;

    public final int limit;

    public final int offset;

    public final String sortBy;

    public final Integer storeId;

    public final List fieldFacets;

    public ChainRetryMapper(ProductRepositoryImpl repository, String chainId, String adsSiteId, String adsNetworkId, String taxonomyNodeId, String taxonomyId, String renderingTemplate, String categoryPreviewHeroAdPosition, boolean forceReload, int limit, int offset, String sortBy, Integer storeId, List fieldFacets) {
        this.repository = repository;
        this.chainId = chainId;
        this.adsSiteId = adsSiteId;
        this.adsNetworkId = adsNetworkId;
        this.taxonomyNodeId = taxonomyNodeId;
        this.taxonomyId = taxonomyId;
        this.renderingTemplate = renderingTemplate;
        this.categoryPreviewHeroAdPosition = categoryPreviewHeroAdPosition;
        this.forceReload = forceReload;
        this.limit = limit;
        this.offset = offset;
        this.sortBy = sortBy;
        this.storeId = storeId;
        this.fieldFacets = fieldFacets;
    }

    @Override
    public final Object apply(Object obj) {
        Single apiCallErrorCall;
        ProductRepositoryImpl this$0 = this.repository;
        String chainId = this.chainId;
        String adsSiteId = this.adsSiteId;
        String adsNetworkId = this.adsNetworkId;
        String taxonomyNodeId = this.taxonomyNodeId;
        String taxonomyId = this.taxonomyId;
        String renderingTemplate = this.renderingTemplate;
        String categoryPreviewHeroAdPosition = this.categoryPreviewHeroAdPosition;
        boolean forceReload = this.forceReload;
        int limit = this.limit;
        int offset = this.offset;
        String sortBy = this.sortBy;
        Integer storeId = this.storeId;
        List list = this.fieldFacets;
        Throwable t = (Throwable) obj;
        // Only chainId, the two ads ids, both taxonomy ids, categoryPreviewHeroAdPosition,
        // fieldFacets and the error are checked; renderingTemplate, sortBy and storeId may be null
        // and are forwarded as they are.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(chainId, "$chainId");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
        Intrinsics.checkNotNullParameter(taxonomyId, "$taxonomyId");
        Intrinsics.checkNotNullParameter(categoryPreviewHeroAdPosition, "$categoryPreviewHeroAdPosition");
        Intrinsics.checkNotNullParameter(list, "$fieldFacets");
        Intrinsics.checkNotNullParameter(t, "t");
        if (t instanceof ApiErrors.RetryableError) {
            ApiErrors.RetryableError retryableError = (ApiErrors.RetryableError) t;
            if (retryableError.hasCause()) {
                // If getCause is null despite hasCause, the retryable error itself is surfaced
                // instead.
                Throwable th2 = t.getCause();
                if (th2 == null) {
                    th2 = t;
                }
                apiCallErrorCall = DisposableExtensions.toErrorCall(th2);
            } else {
                // Retry the request with the values carried by the error.
                if (!retryableError.hasCause()) {
                    // The message is passed before the code here, the reverse of the barcode
                    // retry, and a null fills the slot before the field facets; the captured
                    // forceReload, limit and offset are reused unchanged, so the retry asks for
                    // the same page with the same reload setting.
                    apiCallErrorCall = this$0.fetchMerchandizedCategory(retryableError.errorMessage, retryableError.errorCode, chainId, adsSiteId, adsNetworkId, taxonomyNodeId, taxonomyId, renderingTemplate, categoryPreviewHeroAdPosition, forceReload, limit, offset, sortBy, storeId, null, list);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        } else {
            // Errors that are not a RetryableError are never retried; they reach the subscriber
            // through toErrorCall.
            apiCallErrorCall = DisposableExtensions.toErrorCall(t);
        }
        return apiCallErrorCall;
    }
}
