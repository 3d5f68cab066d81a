/*
 * Handles a failed product search by either retrying it with a request-id header or passing the
 * failure downstream. apply casts its input to a Throwable and branches three ways. A
 * RetryableError without a cause calls ProductRepositoryImpl.fetchSearchResults with the error's
 * message, the captured search values and a one-entry header map. A RetryableError with a cause
 * surfaces that cause, and anything else is handed to DisposableExtensions.toErrorCall unchanged.
 */
package ads.taxonomy;

import app.rx.DisposableExtensions;
import auth2.ApiErrors;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

public final class RequestIdRetryMapper implements Function {

    public final ProductRepositoryImpl repository;

    public final String adsNetworkId;

    public final String adsSiteId;

    public final String adsScreenName;

    public final int limit;

    public final int offset;

    public final Integer storeId;

    public final String searchTerm;

    public final String sortBy;

    public final String filterId;

    public final List facets;

    /**
     * Must be non-null: apply checks it, and on a retry it becomes the value of the request-id
     * header.
     */
    public final String requestId;

    public RequestIdRetryMapper(ProductRepositoryImpl repository, String adsNetworkId, String adsSiteId, String adsScreenName, int limit, int offset, Integer storeId, String searchTerm, String sortBy, String filterId, List facets, String requestId) {
        this.repository = repository;
        this.adsNetworkId = adsNetworkId;
        this.adsSiteId = adsSiteId;
        this.adsScreenName = adsScreenName;
        this.limit = limit;
        this.offset = offset;
        this.storeId = storeId;
        this.searchTerm = searchTerm;
        this.sortBy = sortBy;
        this.filterId = filterId;
        this.facets = facets;
        this.requestId = requestId;
    }

    @Override
    public final Object apply(Object obj) {
        Single apiCallErrorCall;
        ProductRepositoryImpl this$0 = this.repository;
        String adsNetworkId = this.adsNetworkId;
        String adsSiteId = this.adsSiteId;
        String adsScreenName = this.adsScreenName;
        int limit = this.limit;
        int offset = this.offset;
        Integer storeId = this.storeId;
        String searchTerm = this.searchTerm;
        String sortBy = this.sortBy;
        String filterId = this.filterId;
        List facets = this.facets;
        String requestId = this.requestId;
        Throwable t = (Throwable) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
        // searchTerm, sortBy, filterId, facets and storeId are not checked here and may reach
        // fetchSearchResults as null.
        Intrinsics.checkNotNullParameter(requestId, "$requestId");
        Intrinsics.checkNotNullParameter(t, "t");
        if (t instanceof ApiErrors.RetryableError) {
            ApiErrors.RetryableError retryableError = (ApiErrors.RetryableError) t;
            if (retryableError.hasCause()) {
                Throwable th2 = t.getCause();
                // A RetryableError that claims a cause but returns null from getCause is surfaced
                // itself.
                if (th2 == null) {
                    th2 = t;
                }
                apiCallErrorCall = DisposableExtensions.toErrorCall(th2);
            } else {
                // Retry the search, sending the request id as a header.
                if (!retryableError.hasCause()) {
                    // Only the message is taken from the error; unlike the barcode retry,
                    // errorCode is not forwarded.
                    String errorMessage = retryableError.errorMessage;
                    EmptyList otherContext = EmptyList.INSTANCE;
                    Intrinsics.checkNotNullParameter(requestId, "requestId");
                    Intrinsics.checkNotNullParameter(otherContext, "otherContext");
                    // The request id header comes first, and the EmptyList.INSTANCE entries
                    // are appended after it before the list becomes the header map.
                    List headers = CollectionsKt.mutableListOf(new Pair[]{new Pair<>("X-PrestoQ-API-RequestId", requestId)});
                    // Because otherContext is empty, the resulting map has exactly one entry; for
                    // example, a requestId of abc gives a map from the request-id header name to
                    // abc.
                    headers.addAll(otherContext);
                    // The null sits in the slot before facets, and limit and offset are the
                    // captured values, so the retry requests the same page of results.
                    apiCallErrorCall = this$0.fetchSearchResults(errorMessage, adsNetworkId, adsSiteId, adsScreenName, limit, offset, storeId, searchTerm, sortBy, filterId, null, facets, MapsKt.toMap(headers));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        } else {
            apiCallErrorCall = DisposableExtensions.toErrorCall(t);
        }
        return apiCallErrorCall;
    }
}
